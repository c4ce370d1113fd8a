/*
 * Draws live camera frames on a texture view and, when recording is on, hands each drawn frame to
 * a movie encoder. Camera frames arrive in an external OES texture wrapped by a SurfaceTexture.
 * Each new frame requests a render, and onDrawFrame draws it through a camera input filter and, if
 * one exists, a beauty filter. The GL callbacks must run in order: onSurfaceCreated builds the
 * filter and texture, onSurfaceChanged records the view size and geometry, then frames are drawn.
 * Callers supply image size, rotation and camera facing through setCaptureInfo. Recording on or
 * off is set by changeRecordingState, whose state is shared with the GL thread under
 * recordingLock, and beauty changes are only flagged by setters and applied later by
 * checkBeautyLevel.
 */
package com.baijiahulian.avsdk.liveplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Build;
import android.util.AttributeSet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraGLTextureView extends GLTextureView implements
        GLTextureView.Renderer {
    private static final String TAG = CameraGLTextureView.class.getSimpleName();

    /**
     * Recording states: OFF moves to ON when recording is enabled, RESUMED (encoder still
     * recording across a surface rebuild) moves to ON, and ON or RESUMED go back to OFF when
     * recording is disabled.
     */
    private static final int RECORDING_OFF = 0;
    private static final int RECORDING_ON = 1;
    private static final int RECORDING_RESUMED = 2;

    private CameraInputFilter cameraInputFilter;
    private MagicBeautyFilter beautyFilter;
    private SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener;
    private SurfaceTexture surfaceTexture;
    private Context context;

    /**
     * -1 means no OES texture exists yet; onSurfaceCreated allocates one only in that case, so the
     * id survives surface rebuilds.
     */
    private int textureId = -1;
    private boolean surfaceCreated = false;

    private int surfaceWidth;
    private int surfaceHeight;
    private int imageWidth;
    private int imageHeight;
    private int rotation;
    private int bitrate;

    // Encoder for the recorded video.
    private TextureMovieEncoder videoEncoder;

    // Whether recording is requested.
    private boolean recordingEnabled = false;
    /**
     * Starts at -1 and only gets a real state in onSurfaceCreated; changeRecordingState and the GL
     * callbacks read and write it under recordingLock.
     */
    private int recordingStatus = -1;
    private final Object recordingLock = new Object();

    private boolean isFront;
    private int beautyLevel = 0;
    /**
     * Set by the setters; only checkBeautyLevel, called from the GL callbacks, acts on it and
     * clears it.
     */
    private boolean beautyLevelChanged = false;
    /**
     * Becomes true on the first frame arrival; until then onDrawFrame does not push the
     * SurfaceTexture transform matrix to the camera filter.
     */
    private boolean renderRequested = false;
    protected ScaleType scaleType = ScaleType.CENTER_INSIDE;

    public CameraGLTextureView(Context context) {
        this(context, null);
    }

    public CameraGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field initializer for glCubeBuffer has already run after super(), so filling it here
        // is valid; both buffers are direct and in native order for GL.
        glCubeBuffer.put(TextureRotationUtil.CUBE).position(0);
        glTextureBuffer = ByteBuffer.allocateDirect(
                TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        glTextureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(
                0);
        this.context = context;
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Mode 0 is used with the frame listener below, which calls requestRender for each camera
        // frame.
        setRenderMode(0);

        onFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                requestRender();
                renderRequested = true;
            }
        };

        // Without hardware codec support videoEncoder stays null, and every recording branch below
        // is skipped.
        if (videoEncoder == null && LivePlayer.sSupportHardwareCodec) {
            videoEncoder = new TextureMovieEncoder(context);
        }
    }

    protected final FloatBuffer glCubeBuffer = ByteBuffer
            .allocateDirect(TextureRotationUtil.CUBE.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
    protected final FloatBuffer glTextureBuffer;

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Moves a texture corner inward: a coordinate of 0 becomes distance and any other value
     * becomes 1 - distance, e.g. distance 0.125 maps 0 to 0.125 and 1 to 0.875.
     */
    private float addDistance(float coordinate, float distance) {
        return coordinate == 0.0f ? distance : 1 - distance;
    }

    /**
     * Scales the image by the larger of the two surface/image ratios so it covers the surface,
     * then either shrinks the vertex cube (CENTER_INSIDE) or crops the texture coordinates
     * (CENTER_CROP); FIT_XY takes neither branch and keeps the full cube and coordinates. Example:
     * surface 1080x1920, image 640x480 gives ratioMax 4, scaled size 2560x1920, ratioWidth about
     * 2.370 and ratioHeight 1.0.
     */
    public void adjustSize(int rotation, boolean flipHorizontal,
                           boolean flipVertical) {
        float[] textureCords = TextureRotationUtil.getRotation(
                Rotation.fromInt(rotation), flipHorizontal, flipVertical);
        float[] cube = TextureRotationUtil.CUBE;
        float ratio1 = (float) surfaceWidth / imageWidth;
        float ratio2 = (float) surfaceHeight / imageHeight;
        float ratioMax = Math.max(ratio1, ratio2);
        int imageWidthNew = Math.round(imageWidth * ratioMax);
        int imageHeightNew = Math.round(imageHeight * ratioMax);
        float ratioWidth = imageWidthNew / (float) surfaceWidth;
        float ratioHeight = imageHeightNew / (float) surfaceHeight;

        // The x vertex values are divided by ratioHeight and the y values by ratioWidth, so with
        // the example the y extent shrinks to about 1/2.370 and x is unchanged.
        if (scaleType == ScaleType.CENTER_INSIDE) {
            cube = new float[]{TextureRotationUtil.CUBE[0] / ratioHeight,
                    TextureRotationUtil.CUBE[1] / ratioWidth,
                    TextureRotationUtil.CUBE[2] / ratioHeight,
                    TextureRotationUtil.CUBE[3] / ratioWidth,
                    TextureRotationUtil.CUBE[4] / ratioHeight,
                    TextureRotationUtil.CUBE[5] / ratioWidth,
                    TextureRotationUtil.CUBE[6] / ratioHeight,
                    TextureRotationUtil.CUBE[7] / ratioWidth,};
        } else if (scaleType == ScaleType.CENTER_CROP) {
            // With the example, distHorizontal is (1 - 1/2.370)/2, about 0.289, and distVertical
            // is 0; even indices (s) take distVertical and odd indices (t) take distHorizontal.
            float distHorizontal = (1 - 1 / ratioWidth) / 2;
            float distVertical = (1 - 1 / ratioHeight) / 2;
            textureCords = new float[]{
                    addDistance(textureCords[0], distVertical),
                    addDistance(textureCords[1], distHorizontal),
                    addDistance(textureCords[2], distVertical),
                    addDistance(textureCords[3], distHorizontal),
                    addDistance(textureCords[4], distVertical),
                    addDistance(textureCords[5], distHorizontal),
                    addDistance(textureCords[6], distVertical),
                    addDistance(textureCords[7], distHorizontal),
            };
        }
        // clear then put overwrites the buffers in place, and position(0) lets the filters read
        // from the start.
        glCubeBuffer.clear();
        glCubeBuffer.put(cube).position(0);
        glTextureBuffer.clear();
        glTextureBuffer.put(textureCords).position(0);
    }

    @Override
    public boolean onDrawFrame(GL10 gl10) {
        // The clear happens before any early return, so a frame that is not drawn still shows
        // transparent black.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
                | GLES20.GL_DEPTH_BUFFER_BIT);

        if (surfaceTexture == null) {
            return false;
        }
        // With a shared hardware-filter context, the encoder is waited on before the next camera
        // frame is latched into the texture it reads.
        if (videoEncoder != null && videoEncoder.isRecording()
                && LivePlayer.sSupportHardwareFilter) {
            videoEncoder.waitEncoder();
        }
        try {
            // A failed latch is only logged; drawing goes on with whatever the texture already
            // holds.
            surfaceTexture.updateTexImage();
        } catch (RuntimeException e) {
            AVLogger.d("RuntimeException", "RuntimeException");
        }

        // Nothing is drawn until setCaptureInfo has given a non-zero image size and the surface
        // callbacks have run.
        if (imageWidth == 0 || imageHeight == 0) {
            return false;
        }
        if (!surfaceCreated) {
            return false;
        }
        synchronized (recordingLock) {
        if (videoEncoder != null) {
            if (recordingEnabled) {
                switch (recordingStatus) {
                    case RECORDING_OFF:
                        // OFF: the encoder is configured with the image size and orientation and
                        // started; its EncoderConfig gets the current EGL context when the
                        // hardware filter is supported, otherwise null.
                        videoEncoder.setPreviewSize(imageWidth, imageHeight);
                        videoEncoder.adjustSizeEncoder(rotation, isFront,
                                true);
                        if (LivePlayer.sSupportHardwareFilter) {
                            videoEncoder.startRecording(
                                    new TextureMovieEncoder.EncoderConfig(
                                            imageWidth, imageHeight, bitrate, rotation,
                                            EGL14.eglGetCurrentContext()));
                        } else {
                            videoEncoder.startRecording(
                                    new TextureMovieEncoder.EncoderConfig(
                                            imageWidth, imageHeight, bitrate, rotation,
                                            null));
                        }
                        recordingStatus = RECORDING_ON;
                        break;
                    // RESUMED: the encoder kept recording while the surface was rebuilt, so it is
                    // given the new EGL context instead of being restarted.
                    case RECORDING_RESUMED:
                        if (LivePlayer.sSupportHardwareFilter) {
                            videoEncoder.updateSharedContext(EGL14
                                    .eglGetCurrentContext());
                        }
                        recordingStatus = RECORDING_ON;
                        break;
                    case RECORDING_ON:
                        break;
                    default:
                        throw new RuntimeException("unknown status "
                                + recordingStatus);
                }
            } else {
                // Recording disabled: any running or resumed encoder is stopped once here.
                switch (recordingStatus) {
                    case RECORDING_ON:
                    case RECORDING_RESUMED:
                        videoEncoder.stopRecording();
                        recordingStatus = RECORDING_OFF;
                        break;
                    case RECORDING_OFF:
                        break;
                    default:
                        throw new RuntimeException("unknown status "
                                + recordingStatus);
                }
            }
        }
        }
        // Pending beauty changes are applied here, on the GL callback, before the filters draw.
        checkBeautyLevel();
        float[] mtx = new float[16];
        surfaceTexture.getTransformMatrix(mtx);
        if (renderRequested) {
            cameraInputFilter.setTextureTransformMatrix(mtx);
        }
        // Without a beauty filter the camera filter draws the OES texture straight to the view and
        // the encoder receives the OES id; with one, the camera filter renders to an offscreen
        // texture whose id feeds both the beauty filter and the encoder.
        int textureID = textureId;
        if (beautyFilter == null) {
            cameraInputFilter.onDrawFrame(textureId, glCubeBuffer,
                    glTextureBuffer);
        } else {
            textureID = cameraInputFilter.onDrawToTexture(textureId);
            beautyFilter.onDrawFrame(textureID, glCubeBuffer, glTextureBuffer);
        }
        if (videoEncoder != null) {
            videoEncoder.setTextureId(textureID);
            videoEncoder.frameAvailable(surfaceTexture);
        }
        return true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        AVLogger.d(TAG, "onSurfaceChanged, width=" + width + ",height=" + height);
        GLES20.glViewport(0, 0, width, height);
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        boolean flipHorizontal;
        boolean flipVertical;
        // Rotation 90 or 270 on the front camera flips horizontally only; every other case flips
        // vertically only, e.g. rotation 0 on the front camera gives flipHorizontal false and
        // flipVertical true.
        flipHorizontal = (rotation == 90 || rotation == 270) && isFront;
        flipVertical = !((rotation == 90 || rotation == 270) && isFront);
        adjustSize(rotation, flipHorizontal, flipVertical);
        // After onSurfaceDestroyed the texture id is kept but the SurfaceTexture is released, so
        // it is rebuilt here on the same id.
        if (textureId != -1) {
            if (surfaceTexture == null) {
                surfaceTexture = new SurfaceTexture(textureId);
                surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);
            }
        }
        surfaceCreated = true;
        onFilterChanged();
    }

    public boolean getRenderRequested() {
        return this.renderRequested;
    }

    /**
     * The camera filter only needs a framebuffer at image size when a beauty filter takes its
     * output; otherwise its framebuffers are freed.
     */
    protected void onFilterChanged() {
        if (beautyFilter != null) {
            beautyFilter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
            beautyFilter.onInputSizeChanged(imageWidth, imageHeight);
        }

        if (cameraInputFilter != null) {
            cameraInputFilter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
            if (beautyFilter != null) {
                cameraInputFilter.initCameraFrameBuffer(imageWidth, imageHeight);
            } else {
                cameraInputFilter.destroyFrameBuffers();
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        AVLogger.d(TAG, "onSurfaceCreated");
        GLES20.glDisable(GL10.GL_DITHER);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // If the encoder is still recording when the surface comes back, the status becomes
        // RESUMED so the next draw only swaps the shared context.
        synchronized (recordingLock) {
        if (videoEncoder != null) {
            this.recordingEnabled = videoEncoder.isRecording();
            if (recordingEnabled) {
                recordingStatus = RECORDING_RESUMED;
            } else {
                recordingStatus = RECORDING_OFF;
            }
        }
        }
        if (cameraInputFilter == null) {
            cameraInputFilter = new CameraInputFilter();
        }
        cameraInputFilter.init();
        if (imageWidth != 0 && imageHeight != 0) {
            cameraInputFilter.onInputSizeChanged(imageWidth, imageHeight);
        }
        if (textureId == -1) {
            textureId = OpenGlUtils.getExternalOESTextureID();
            if (textureId != -1) {
                surfaceTexture = new SurfaceTexture(textureId);
                surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);
            }
        }
        surfaceCreated = true;
    }

    /**
     * Turning recording off stops the encoder at once; turning it on only sets the flag, and
     * onDrawFrame starts the encoder with the current EGL context.
     */
    public void changeRecordingState(boolean isRecording) {
        AVLogger.d(TAG, "changeRecordingState : " + isRecording + ", recordingStatus : " + recordingStatus);
        synchronized (recordingLock) {
        this.recordingEnabled = isRecording;
        if (!recordingEnabled
                && (recordingStatus == RECORDING_ON || recordingStatus == RECORDING_RESUMED)) {
            if (videoEncoder != null) {
                videoEncoder.stopRecording();
            }
            recordingStatus = RECORDING_OFF;
        }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onSurfaceDestroyed() {
        // The beauty level is forced to 0 and applied at once, so beautyFilter is destroyed and
        // set to null; after the surface returns a caller must set the level again to get beauty
        // back.
        if (beautyLevel > 0) {
            beautyLevel = 0;
            beautyLevelChanged = true;
            checkBeautyLevel();
        }
        renderRequested = false;
        surfaceCreated = false;
        // The SurfaceTexture is released only at this API level or above; below it the old
        // instance is kept and reused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
        }
    }

    public TextureMovieEncoder getVideoEncoder() {
        return videoEncoder;
    }

    public void setBeautyLevel(int level) {
        AVLogger.d(TAG, "setBeautyLevel:" + level + "currentBeautyLevel:" + beautyLevel);
        // Without hardware filter support the level is ignored and no beauty filter is ever
        // created through this setter.
        if (!LivePlayer.sSupportHardwareFilter) {
            return;
        }
        if (this.beautyLevel != level) {
            this.beautyLevel = level;
            beautyLevelChanged = true;
        }
    }

    /**
     * Stores the capture settings, forwards the new image size to the camera filter if it exists,
     * and recomputes geometry against the current surface size.
     */
    public void setCaptureInfo(int width, int height, int bitrate,
                               int rotation, boolean isFront, int beautyLevel) {
        this.imageWidth = width;
        this.imageHeight = height;
        this.rotation = rotation;
        this.bitrate = bitrate;
        this.isFront = isFront;
        if (this.beautyLevel != beautyLevel) {
            this.beautyLevel = beautyLevel;
            beautyLevelChanged = true;
        }
        if (cameraInputFilter != null) {
            cameraInputFilter.onInputSizeChanged(imageWidth, imageHeight);
        }
        boolean flipHorizontal = ((rotation == 90 || rotation == 270) && isFront);
        boolean flipVertical = !((rotation == 90 || rotation == 270) && isFront);
        adjustSize(rotation, flipHorizontal, flipVertical);
    }

    /**
     * A level above 0 creates the beauty filter if missing and a level of 0 destroys it; a
     * negative level takes neither branch and is passed to any existing filter as is. The encoder
     * gets the same level, onFilterChanged resizes the framebuffers, and the flag is cleared.
     */
    private void checkBeautyLevel() {
        if (!beautyLevelChanged) {
            return;
        }
        AVLogger.i(TAG, "checkBeautyLevel:" + beautyLevel + ", beautyLevelChanged:" + beautyLevelChanged);
        if (beautyLevel > 0 && beautyFilter == null) {
            beautyFilter = new MagicBeautyFilter(context);
            beautyFilter.init();
        } else if (beautyLevel == 0 && beautyFilter != null) {
            beautyFilter.destroy();
            beautyFilter = null;
        }
        if (beautyFilter != null) {
            beautyFilter.setBeautyLevel(beautyLevel);
        }
        if (videoEncoder != null) {
            videoEncoder.setBeautyLevel(beautyLevel);
        }
        onFilterChanged();
        beautyLevelChanged = false;
    }

    /**
     * FIT_XY matches neither branch in adjustSize, so the image is stretched over the full cube.
     */
    public enum ScaleType {
        CENTER_INSIDE, CENTER_CROP, FIT_XY
    }
}
