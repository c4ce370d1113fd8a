/*
 * Renders camera frames that arrive through an external OES SurfaceTexture onto this
 * GLSurfaceView. When a TextureMovieEncoder exists, each drawn texture is also handed to it for
 * recording. Every new frame calls requestRender, so onDrawFrame runs on the GL thread, where it
 * latches the frame, advances the recording state machine, applies any pending beauty-level change
 * and draws. It draws either straight to the screen or through MagicBeautyFilter via an offscreen
 * texture. Capture size, rotation and scale type feed adjustSize, which fills the shared vertex
 * and texture-coordinate buffers used for every draw.
 */
package com.baijiahulian.avsdk.liveplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 使用摄像头采集功能时，作为显示渲染的组件
 */
public class CameraGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private static final String TAG = CameraGLSurfaceView.class.getSimpleName();
    private int imageWidth;
    private int imageHeight;
    private int rotation;
    private int bitrate;
    private Context context;
    private TextureMovieEncoder videoEncoder;
    /**
     * Recording state machine values; recordingStatus holds one of them once onSurfaceCreated has
     * run with an encoder present, and stays -1 before that.
     */
    private static final int RECORDING_OFF = 0;
    private static final int RECORDING_ON = 1;
    private static final int RECORDING_RESUMED = 2;
    private boolean isFront;
    /**
     * -1 means no OES texture yet; onSurfaceCreated allocates it only when it is -1, so the same
     * id is kept across later surface creations.
     */
    private int textureId = -1;
    private SurfaceTexture surfaceTexture;
    private CameraInputFilter cameraInputFilter;
    private boolean surfaceCreated = false;
    /**
     * recordingEnabled is the requested state and recordingStatus the applied one; both are
     * touched only under recordingLock because changeRecordingState may be called off the GL
     * thread while onDrawFrame runs on it.
     */
    private boolean recordingEnabled = false;
    private int recordingStatus = -1;
    private final Object recordingLock = new Object();
    // 美颜滤镜对象
    private MagicBeautyFilter beautyFilter;
    // 美颜等级
    private int beautyLevel = 0; //0表示关闭美颜滤镜
    /**
     * Set by setBeautyLevel, setCaptureInfo or surfaceDestroyed and consumed by checkBeautyLevel,
     * so filter objects are built or destroyed only where checkBeautyLevel runs, on the GL thread.
     */
    private boolean beautyLevelChanged = false; //美颜等级变化
    /*渲染窗口宽和高*/
    private int surfaceWidth, surfaceHeight;

    // 是否已有新帧请求刷新surface界面
    private boolean renderRequested = false;
    // 图片居中显示
    protected ScaleType scaleType = ScaleType.CENTER_INSIDE;

    /**
     * How adjustSize maps the image onto the surface: CENTER_INSIDE shrinks the vertex quad,
     * CENTER_CROP trims the texture coordinates, and FIT_XY keeps both full so the image
     * stretches.
     */
    public enum ScaleType {
        CENTER_INSIDE,
        CENTER_CROP,
        FIT_XY;
    }

    private SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener;

    public CameraGLSurfaceView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // glCubeBuffer is already allocated here because its field initializer runs right after
        // super(), before this body, even though it is declared at the end of the class.
        glCubeBuffer.put(TextureRotationUtil.CUBE).position(0);
        glTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).
                order(ByteOrder.nativeOrder()).asFloatBuffer();
        glTextureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);

        this.context = context;
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Frames are drawn only on requestRender, which the listener below issues for every new
        // camera frame.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        onFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                CameraGLSurfaceView.this.requestRender();
                // Stays true from the first frame until surfaceDestroyed; onDrawFrame passes the
                // texture transform matrix to the filter only while it is set.
                renderRequested = true;
            }
        };
        if (videoEncoder == null && LivePlayer.sSupportHardwareCodec) {
            videoEncoder = new TextureMovieEncoder(context);
        }
    }

    /**
     * Pulls a texture coordinate inward for cropping: 0 becomes distance, and any other value is
     * treated as the far edge and becomes 1 - distance, e.g. distance 0.25 turns 0 into 0.25 and 1
     * into 0.75.
     */
    private float addDistance(float coordinate, float distance) {
        return coordinate == 0.0f ? distance : 1 - distance;
    }

    /**
     * 检查美颜等级变化并更新滤镜
     */
    private void checkBeautyLevel() {
        // Returns at once unless a change is pending, so the per-frame call from onDrawFrame costs
        // nothing.
        if (!beautyLevelChanged) {
            return;
        }
        AVLogger.i(TAG, "checkBeautyLevel:" + beautyLevel + ", beautyLevelChanged:" + beautyLevelChanged);

        // Level 0 destroys the filter and a positive level creates it if absent; later positive
        // changes only update the level of the existing filter.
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

        // Resizes the new filter and creates or drops the camera framebuffer that it reads from.
        onFilterChanged();
        beautyLevelChanged = false;
    }

    /**
     * 图形变换量设置
     *
     * @param rotation
     * @param flipHorizontal
     * @param flipVertical
     */
    public void adjustSize(int rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] textureCords = TextureRotationUtil.getRotation(Rotation.fromInt(rotation), flipHorizontal, flipVertical);
        float[] cube = TextureRotationUtil.CUBE;
        // ratioMax scales the image to cover the surface; e.g. a 1080x1920 surface and a 1280x720
        // image give ratio1 0.844 and ratio2 2.667, a new size of 3413x1920, so ratioWidth is
        // about 3.16 and ratioHeight 1.0.
        float ratio1 = (float) surfaceWidth / imageWidth;
        float ratio2 = (float) surfaceHeight / imageHeight;
        float ratioMax = Math.max(ratio1, ratio2);
        int imageWidthNew = Math.round(imageWidth * ratioMax);
        int imageHeightNew = Math.round(imageHeight * ratioMax);
        float ratioWidth = imageWidthNew / (float) surfaceWidth;
        float ratioHeight = imageHeightNew / (float) surfaceHeight;

        // Even slots are divided by ratioHeight and odd slots by ratioWidth; in the example above
        // even slots keep their value and odd slots shrink to about 0.316 of it.
        if (scaleType == ScaleType.CENTER_INSIDE) {
            cube = new float[]{
                    TextureRotationUtil.CUBE[0] / ratioHeight, TextureRotationUtil.CUBE[1] / ratioWidth,
                    TextureRotationUtil.CUBE[2] / ratioHeight, TextureRotationUtil.CUBE[3] / ratioWidth,
                    TextureRotationUtil.CUBE[4] / ratioHeight, TextureRotationUtil.CUBE[5] / ratioWidth,
                    TextureRotationUtil.CUBE[6] / ratioHeight, TextureRotationUtil.CUBE[7] / ratioWidth,
            };
        } else if (scaleType == ScaleType.FIT_XY) {
            // 拉伸铺满，不做调整
        } else if (scaleType == ScaleType.CENTER_CROP) {
            // In the example distHorizontal is (1 - 1/3.16)/2, about 0.342, and distVertical is 0,
            // so the odd texture slots move 0.342 in from each edge and the even ones stay.
            float distHorizontal = (1 - 1 / ratioWidth) / 2;
            float distVertical = (1 - 1 / ratioHeight) / 2;
            textureCords = new float[]{
                    addDistance(textureCords[0], distVertical), addDistance(textureCords[1], distHorizontal),
                    addDistance(textureCords[2], distVertical), addDistance(textureCords[3], distHorizontal),
                    addDistance(textureCords[4], distVertical), addDistance(textureCords[5], distHorizontal),
                    addDistance(textureCords[6], distVertical), addDistance(textureCords[7], distHorizontal),
            };
        }

        // clear resets position and limit before the write, and position(0) leaves each buffer
        // ready to be read from its start.
        glCubeBuffer.clear();
        glCubeBuffer.put(cube).position(0);
        glTextureBuffer.clear();
        glTextureBuffer.put(textureCords).position(0);
    }

    /**
     * 录制状态变换
     *
     * @param recordingEnabled
     */
    public void changeRecordingState(boolean recordingEnabled) {
        AVLogger.d(TAG, "changeRecordingState : " + recordingEnabled + ", recordingStatus : " + recordingStatus);
        // 编码在onDrawFrame中开启
        synchronized (recordingLock) {
        // Only stopping happens here; starting is left to onDrawFrame, which passes the GL
        // thread's current EGL context into the encoder config.
        this.recordingEnabled = recordingEnabled; // 保存状态

        if (!this.recordingEnabled) {
            // Status -1 or OFF is left unchanged, so a stop before onSurfaceCreated or a repeated
            // stop does nothing.
            if (recordingStatus == RECORDING_ON || recordingStatus == RECORDING_RESUMED) {
                // 关闭编码器
                if (videoEncoder != null) {
                    videoEncoder.stopRecording();
                }
                recordingStatus = RECORDING_OFF;
            }
        }
        }
    }

    /**
     * 是否已请求渲染
     *
     * @return
     */
    public boolean getRenderRequested() {
        return renderRequested;
    }

    /**
     * 获取surface模块
     *
     * @return
     */
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * 获取编码模块
     *
     * @return
     */
    public TextureMovieEncoder getVideoEncoder() {
        return this.videoEncoder;
    }

    /**
     * 渲染
     *
     * @param gl
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // The clear above still runs, so until a texture exists the view shows a cleared frame.
        if (surfaceTexture == null) {
            return;
        }
        // With hardware filtering and an active recording, this blocks on the encoder before
        // updateTexImage latches the next camera frame into the texture.
        if (videoEncoder != null
                && videoEncoder.isRecording()
                && LivePlayer.sSupportHardwareFilter) {
            videoEncoder.waitEncoder();
        }
        try {
            // A failure here is only logged, and drawing goes on with whatever the texture already
            // holds.
            surfaceTexture.updateTexImage();
        } catch (RuntimeException e) {
            AVLogger.d("RuntimeException", "RuntimeException");
        }

        // Without a capture size from setCaptureInfo, nothing is drawn or encoded.
        if (imageWidth == 0 || imageHeight == 0) {
            return;
        }
        if (!surfaceCreated) {
            return;
        }
        synchronized (recordingLock) {
        if (videoEncoder != null) {
            if (recordingEnabled) {
                switch (recordingStatus) {
                    // First frame after recording was requested: configure size and orientation,
                    // then start the encoder, passing this thread's EGL context only when hardware
                    // filtering is on.
                    case RECORDING_OFF:
                        videoEncoder.setPreviewSize(imageWidth, imageHeight);
                        videoEncoder.adjustSizeEncoder(rotation, isFront, true);
                        if (LivePlayer.sSupportHardwareFilter) {
                            videoEncoder.startRecording(new TextureMovieEncoder.EncoderConfig(
                                    imageWidth, imageHeight, bitrate, rotation, EGL14.eglGetCurrentContext()));
                        } else {
                            videoEncoder.startRecording(new TextureMovieEncoder.EncoderConfig(
                                    imageWidth, imageHeight, bitrate, rotation, null));
                        }

                        recordingStatus = RECORDING_ON;
                        break;
                    // onSurfaceCreated sets RESUMED when the encoder kept recording across a
                    // surface recreation, so only the new EGL context is handed over instead of
                    // restarting.
                    case RECORDING_RESUMED:
                        if (LivePlayer.sSupportHardwareFilter) {
                            videoEncoder.updateSharedContext(EGL14.eglGetCurrentContext());
                        }
                        recordingStatus = RECORDING_ON;
                        break;
                    case RECORDING_ON:
                        break;
                    // Status -1 does not reach here, since surfaceCreated is checked above and
                    // onSurfaceCreated sets the status whenever an encoder exists.
                    default:
                        throw new RuntimeException("unknown status " + recordingStatus);
                }
            } else {
                switch (recordingStatus) {
                    case RECORDING_ON:
                    case RECORDING_RESUMED:
                        // stop recording
                        videoEncoder.stopRecording();
                        recordingStatus = RECORDING_OFF;
                        break;
                    case RECORDING_OFF:
                        break;
                    default:
                        throw new RuntimeException("unknown status " + recordingStatus);
                }
            }
        }
        }

        // Pending beauty changes are applied before drawing, so this frame already uses the new
        // filter chain.
        checkBeautyLevel();

        float[] transformMatrix = new float[16];
        surfaceTexture.getTransformMatrix(transformMatrix);
        if (renderRequested) {
            cameraInputFilter.setTextureTransformMatrix(transformMatrix); //更新旋转矩阵
        }
        // 交给编码器的纹理，开启美颜时为滤镜输出纹理
        int textureId = this.textureId;
        if (beautyFilter == null) {
            cameraInputFilter.onDrawFrame(textureId, glCubeBuffer, glTextureBuffer);
        } else {
            // The camera frame is first rendered into the framebuffer set up by onFilterChanged,
            // and the beauty filter draws that texture to the screen; its id replaces the OES id
            // handed to the encoder.
            textureId = cameraInputFilter.onDrawToTexture(textureId);
            beautyFilter.onDrawFrame(textureId, glCubeBuffer, glTextureBuffer);
        }

        if (videoEncoder != null) {
            // The id is set on every frame because it switches between the OES texture and the
            // filter output as beauty is toggled.
            videoEncoder.setTextureId(textureId);
            videoEncoder.frameAvailable(surfaceTexture);
        }
    }

    /**
     * 滤镜变化后更新尺寸与帧缓冲
     */
    protected void onFilterChanged() {
        if (beautyFilter != null) {
            beautyFilter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
            beautyFilter.onInputSizeChanged(imageWidth, imageHeight);
        }
        if (cameraInputFilter != null) {
            cameraInputFilter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
            if (beautyFilter != null) {
                // The camera framebuffer is sized to the capture and exists only while a beauty
                // filter reads from it.
                cameraInputFilter.initCameraFrameBuffer(imageWidth, imageHeight);
            } else {
                cameraInputFilter.destroyFrameBuffers();
            }
        }
    }

    /**
     * surfaceview窗口大小变化
     *
     * @param gl
     * @param width
     * @param height
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        AVLogger.d(TAG, "onSurfaceChanged, width=" + width + ",height=" + height);
        GLES20.glViewport(0, 0, width, height);
        surfaceWidth = width;
        surfaceHeight = height;

        // For example, rotation 90 on a front camera gives flipHorizontal true and flipVertical
        // false, on a back camera false and true; rotation 0 gives false and true for either
        // camera.
        boolean flipHorizontal = rotation == 90 || rotation == 270;
        flipHorizontal = flipHorizontal & isFront;
        boolean flipVertical = rotation != 90 && rotation != 270;
        flipVertical = flipVertical | !isFront;

        adjustSize(rotation, flipHorizontal, flipVertical);

        // Covers a texture that outlived surfaceDestroyed: its SurfaceTexture was released there,
        // so a fresh one is wrapped around the same id, since onSurfaceCreated only does this when
        // the id is -1.
        if (textureId != -1 && surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);
        }

        surfaceCreated = true;
        onFilterChanged();
    }

    /**
     * surfaceview窗口创建
     *
     * @param gl
     * @param config
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        AVLogger.d(TAG, "onSurfaceCreated");
        GLES20.glDisable(GL10.GL_DITHER);
        GLES20.glClearColor(0, 0, 0, 0);

        synchronized (recordingLock) {
        if (videoEncoder != null) {
            // If the encoder is still recording, the next frame only rebinds its context through
            // RESUMED instead of starting it again.
            recordingEnabled = videoEncoder.isRecording();
            recordingStatus = recordingEnabled ? RECORDING_RESUMED : RECORDING_OFF; // 修改状态
        }
        }
        if (cameraInputFilter == null) {
            cameraInputFilter = new CameraInputFilter();
        }
        // init runs every time because each onSurfaceCreated comes with a fresh GL context, even
        // when the filter object is reused.
        cameraInputFilter.init(); //创建program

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

    public void setBeautyLevel(int beautyLevel) {
        AVLogger.d(TAG, "setBeautyLevel:" + beautyLevel + "currentBeautyLevel:" + this.beautyLevel);
        // Ignored without hardware filter support; setCaptureInfo changes the level without this
        // check.
        if (!LivePlayer.sSupportHardwareFilter) {
            return;
        }

        if (this.beautyLevel != beautyLevel) {
            this.beautyLevel = beautyLevel;
            beautyLevelChanged = true;
        }
    }

    public void setCaptureInfo(int width, int height, int bitrate, int rotation, boolean isFront, int beautyLevel) {
        this.imageWidth = width;
        this.imageHeight = height;
        this.rotation = rotation; //旋转角度
        this.bitrate = bitrate;
        this.isFront = isFront;

        // Only a different level marks a change, so repeating the current level does not rebuild
        // the filters.
        if (this.beautyLevel != beautyLevel) {
            this.beautyLevel = beautyLevel;
            beautyLevelChanged = true;
        }
        if (cameraInputFilter != null) {
            cameraInputFilter.onInputSizeChanged(imageWidth, imageHeight);
        }

        boolean flipHorizontal = rotation == 90 || rotation == 270;
        flipHorizontal = flipHorizontal & isFront;
        boolean flipVertical = rotation != 90 && rotation != 270;
        flipVertical = flipVertical | !isFront;

        // onSurfaceChanged runs adjustSize again with the real surface size.
        adjustSize(rotation, flipHorizontal, flipVertical);
    }

    /**
     * surfaceview窗口销毁
     *
     * @param holder
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        AVLogger.d(TAG, "surfaceDestroyed");
        // The beauty filter is torn down on the GL thread while the surface still exists: the
        // event is queued before super.surfaceDestroyed, which waits for that thread to let the
        // surface go. The level stays 0 afterwards, so beauty is off until setBeautyLevel is
        // called again.
        if (beautyLevel > 0) {
            beautyLevel = 0;
            beautyLevelChanged = true;
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    checkBeautyLevel();
                }
            });
        }
        // Cleared before super.surfaceDestroyed, so onDrawFrame stops drawing and encoding until
        // the surface is back.
        renderRequested = false;
        surfaceCreated = false;
        super.surfaceDestroyed(holder);
        // The texture id stays allocated; onSurfaceChanged wraps a new SurfaceTexture around it.
        surfaceTexture.release();
        surfaceTexture = null;
    }

    /**
     * Initialized before the constructor body; adjustSize rewrites both buffers, and onDrawFrame
     * passes them to whichever filter draws to the screen.
     */
    protected final FloatBuffer glCubeBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
    protected final FloatBuffer glTextureBuffer;
}
