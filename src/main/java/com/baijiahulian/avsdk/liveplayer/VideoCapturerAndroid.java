/*
 * Drives an Android camera on its own HandlerThread: the public methods store the requested
 * settings and post work to that thread's Handler. On the camera thread the camera is opened, set
 * to YV12 preview at the closest supported size and frame-rate range, and bound to the
 * SurfaceTexture of the preview view set through setLocalPreview. Preview frames come back through
 * onPreviewFrame, are checked for runs of all-zero data, and then go either to the view's video
 * encoder or to the frame-captured callback, based on the hardware-encoder flag. The camera-thread
 * methods read and write camera, info and captureFormat; the camera id is guarded by cameraIdLock
 * and the pending-switch flag by pendingCameraSwitchLock. A preview view that is a
 * CameraGLSurfaceView or CameraGLTextureView must be set before capture starts, since both the
 * start and stop paths cast it to one of these.
 */
package com.baijiahulian.avsdk.liveplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.baijiahulian.avsdk.liveplayer.CameraEnumerationAndroid.CaptureFormat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class VideoCapturerAndroid implements Camera.PreviewCallback {
  private static final String TAG = VideoCapturerAndroid.class.getSimpleName();
  /**
   * Period of the frame-rate observer, also the divisor used to turn a frame count into frames per
   * second.
   */
  private static final int CAMERA_OBSERVER_PERIOD_MS = 2000;
  /**
   * Guards id so that switchCamera on the camera thread and getSupportedFormats on callers'
   * threads see one value.
   */
  private final Object cameraIdLock = new Object();
  /**
   * Index passed to Camera.open. It starts as the front camera (see getDefaultCameraId) and steps
   * to the next index on each switch.
   */
  private int id;
  private Camera camera;
  private Camera.CameraInfo info;
  private CameraStatistics cameraStatistics;
  // Remember the requested format in case we want to switch cameras.
  private int requestedWidth;
  private int requestedHeight;
  private int requestedFramerate;
  /**
   * Stored with the other requested values so that a camera switch can reopen with the same
   * settings. It is also passed to the preview view as capture info.
   */
  private int requestedBitrate;
  private int requestedBeautyLevel;
  // The capture format will be the closest supported format to the requested format.
  private CaptureFormat captureFormat;
  private final Object pendingCameraSwitchLock = new Object();
  /**
   * Set under pendingCameraSwitchLock by switchCamera and cleared on the camera thread, so at most
   * one switch is queued at a time.
   */
  private volatile boolean pendingCameraSwitch;
  /**
   * Reset on each camera open, so onFirstFrameAvailable fires once per opened camera.
   */
  private boolean firstFrameReported;
  private final CameraEventsHandler eventsHandler;
  /**
   * When set, onTextureFrameAvailable discards one frame and clears the flag. It is set after a
   * format change or a camera switch.
   */
  private boolean dropNextFrame = false;
  /**
   * Set by stopCapture before it posts to the camera thread, which lets the SurfaceTexture wait
   * loop in startPreviewOnCameraThread exit early.
   */
  private boolean stopped = false;
  private Context applicationContext;
  private byte[] previewBuffer;
  private HandlerThread cameraThread;
  final private Handler cameraThreadHandler;
  /**
   * Rotation that is sent with every frame to the encoder or callback. It is 270 for a front
   * camera and 90 for a back camera in portrait, and 0 in landscape.
   */
  private int currentFrameRotation = 0;
  private View cameraPreview;
  /**
   * Read once from LivePlayer when the capturer is built. It picks between the view's encoder and
   * the frame-captured callback.
   */
  private boolean useHardwareEncoder = LivePlayer.sSupportHardwareCodec;
  private boolean useHardwareFilter = LivePlayer.sSupportHardwareFilter;
  private OnFrameEncodeCompleteCallback onFrameEncodeCompleteCallback;
  private OnFrameCapturedCallback onFrameCapturedCallback;
  private boolean flashLightOpen = false;

  // Camera error callback.
  private final Camera.ErrorCallback cameraErrorCallback =
      new Camera.ErrorCallback() {
        @Override
        public void onError(int error, Camera camera) {
          String errorMessage;
          // A dead camera server gets a fixed message. Any other code is put into the text, so
          // handlers get the raw code and a readable message.
          if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
            errorMessage = "Camera server died!";
          } else {
            errorMessage = "Camera error: " + error;
          }
          AVLogger.e(TAG, errorMessage);
          if (eventsHandler != null) {
            eventsHandler.onCameraError(error, errorMessage);
          }
        }
      };

  // Camera observer - monitors camera framerate. Observer is executed on camera thread.
  private final Runnable cameraObserver = new Runnable() {
    @Override
    public void run() {
      // Reads the count and sets it back to zero, so each run measures only the last period.
      final int cameraFramesCount = cameraStatistics.getAndResetFrameCount();
      // Rounds to the nearest whole fps by adding half the period first. For example, 61 frames in
      // 2000 ms gives (61000 + 1000) / 2000 = 31.
      final int cameraFps = (cameraFramesCount * 1000 + CAMERA_OBSERVER_PERIOD_MS / 2) / CAMERA_OBSERVER_PERIOD_MS;
      AVLogger.d(TAG, "Camera fps: " + cameraFps + "."
          + " Pending buffers: " + cameraStatistics.pendingFramesTimeStamps());
      // With zero frames the observer does not post itself again, so monitoring stops until it is
      // posted anew.
      if (cameraFramesCount == 0) {
        AVLogger.e(TAG, "Camera freezed.");
      } else {
        cameraThreadHandler.postDelayed(this, CAMERA_OBSERVER_PERIOD_MS);
      }
    }
  };

  /**
   * Starts the camera thread at once, so that the final handler can be bound to its looper. Every
   * later method relies on this thread.
   */
  public VideoCapturerAndroid(CameraEventsHandler eventsHandler) {
    AVLogger.d(TAG, "VideoCapturerAndroid");
    // Picks the default camera before any camera is opened.
    this.id = getDefaultCameraId();
    this.eventsHandler = eventsHandler;
    cameraStatistics = new CameraStatistics();
    cameraThread = new HandlerThread(TAG);
    cameraThread.start();
    cameraThreadHandler = new Handler(cameraThread.getLooper());
  }

  private void checkIsOnCameraThread() {
    // Compares against the HandlerThread object itself. Any call from a caller's thread or the
    // main thread throws.
    if (Thread.currentThread() != cameraThread) {
      throw new IllegalStateException("Wrong thread");
    }
  }

  private int getCurrentCameraId() {
    synchronized (cameraIdLock) {
      return id;
    }
  }

  /**
   * Builds a capturer with no events handler. Every eventsHandler call below is skipped when it is
   * null.
   */
  public VideoCapturerAndroid() {
    this(null);
  }

  /**
   * Returns the first front-facing index. Otherwise it returns index 0 if there is any camera, or
   * -1 if there is none. With a back camera at 0 and a front camera at 1, it returns 1.
   */
  private int getDefaultCameraId() {
    int numberOfCameras = Camera.getNumberOfCameras();
    int id = -1;
    AVLogger.d(TAG, "");
    for (int i = 0; i < numberOfCameras; ++i) {
      if (id < 0) {
        id = i;
      }
      // An index whose info cannot be read is logged and skipped, but it can still be the fallback
      // if it is index 0.
      try {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(i, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
          return i;
        }
      } catch (Exception e) {
        AVLogger.e(TAG, "getCameraInfo() failed on index " + i, e);
      }
    }
    return id;
  }

  // Returns device orientation as 0, 90, 180, 270 degrees.
  private int getDeviceOrientation() {
    // Needs applicationContext, which is set only in startCaptureOnCameraThread. Calling this
    // before capture starts would dereference null.
    WindowManager wm = (WindowManager) applicationContext.getSystemService(
        Context.WINDOW_SERVICE);
    switch (wm.getDefaultDisplay().getRotation()) {
      case Surface.ROTATION_90:
        return 90;
      case Surface.ROTATION_180:
        return 180;
      case Surface.ROTATION_270:
        return 270;
      case Surface.ROTATION_0:
      default:
        return 0;
    }
  }

  private int getFrameRotation() {
    final int deviceOrientation = getDeviceOrientation();
    // Front cameras add the display rotation and back cameras subtract it. Adding 360 keeps the
    // value non-negative before the modulo. Front at 270 with device at 90 gives 0, and back at 90
    // with device at 270 gives (90 - 270 + 360) % 360 = 180.
    return ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        ? (info.orientation + deviceOrientation)
        : (info.orientation - deviceOrientation + 360)) % 360;
  }

  /**
   * Returns true for an empty array too, because the loop finds no non-zero byte.
   */
  private static boolean isBlankData(byte[] data) {
    for (byte b : data) {
      if (b != 0) {
        return false;
      }
    }
    return true;
  }

  private void onOutputFormatRequestOnCameraThread(
      int width, int height, int framerate) {
    checkIsOnCameraThread();
    // A request that arrives after stop is logged and ignored. When a camera is open, the request
    // is logged and nothing on the camera is changed.
    if (camera == null) {
      AVLogger.e(TAG, "Calling onOutputFormatRequest() on stopped camera.");
      return;
    }
    AVLogger.d(TAG, "onOutputFormatRequestOnCameraThread: " + width + "x" + height + "@" + framerate);
  }

  private void release() {
    AVLogger.d(TAG, "release");
    // Repeated calls return at once, because isReleased turns true once cameraThread is nulled
    // below.
    if (isReleased()) {
      return;
    }
    // Verify on the camera thread that capture has been stopped, then stop the thread.
    ThreadUtils.invokeUninterruptibly(cameraThreadHandler, new Runnable() {
      @Override
      public void run() {
        if (camera != null) {
          throw new IllegalStateException("Release called while camera is running");
        }
        if (cameraStatistics.pendingFramesCount() != 0) {
          throw new IllegalStateException("Release called with pending frames left");
        }
      }
    });
    // The thread is quit and joined only after the checks pass, so a running camera never loses
    // its thread.
    cameraThread.quit();
    ThreadUtils.joinUninterruptibly(cameraThread);
    cameraThread = null;
  }

  private void startCaptureOnCameraThread(
      final int width, final int height, final int framerate, final int bitrate, Context applicationContext) {
    checkIsOnCameraThread();
    // A second start while a camera is open is ignored; it does not reopen with new settings.
    if (camera != null) {
      AVLogger.w(TAG, "Camera has already been started.");
      return;
    }
    // Clears blank detection and the stopped flag left by an earlier stop. Otherwise the preview
    // wait loop would return at once.
    blankCount = 0;
    videoBlank = false;
    stopped = false;
    this.applicationContext = applicationContext;
    try {
      // Opens the camera and reads its info under the lock, so id cannot change between the two
      // calls.
      synchronized (cameraIdLock) {
        AVLogger.d(TAG, "Opening camera " + id);
        firstFrameReported = false;
        if (eventsHandler != null) {
          eventsHandler.onCameraOpening(id);
        }
        camera = Camera.open(id);
        info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
      }
      AVLogger.d(TAG, "Camera orientation: " + info.orientation +
          " .Device orientation: " + getDeviceOrientation());
      camera.setErrorCallback(cameraErrorCallback);

      //判断横竖屏，竖屏情况下要设置drawer的旋转角度
      if(applicationContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        if (info != null) {
          if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            currentFrameRotation = 270;
          } else {
            currentFrameRotation = 90;
          }
        }
      }else {
        currentFrameRotation = 0;
      }

      // Any RuntimeException from open, from this step or from setPreviewTexture (rethrown as
      // RuntimeException) ends up in the catch below.
      startPreviewOnCameraThread(width, height, framerate);
      if (eventsHandler != null) {
        eventsHandler.onCameraOpenSuccess();
      }

    } catch (RuntimeException e) {
      AVLogger.e(TAG, e);
      AVLogger.e(TAG, "startCapture failed", e);
      try {
        // Frees whatever was opened. Errors from the cleanup are logged, so that
        // onCameraOpenFailed is still reported.
        stopCaptureOnCameraThread();
      } catch (Exception ex) {
        AVLogger.e(TAG, ex);
      }
      // Set again in case the stop threw before it could clear the camera.
      camera = null;
      if (eventsHandler != null) {
        eventsHandler.onCameraOpenFailed();
      }
      return;
    }
  }

  private void startPreviewOnCameraThread(int width, int height, int framerate) {
    checkIsOnCameraThread();
    AVLogger.d(TAG, "startPreviewOnCameraThread requested: " + width + "x" + height + "@" + framerate);
    if (camera == null) {
      AVLogger.e(TAG, "Calling startPreviewOnCameraThread on stopped camera.");
      return;
    }
    Camera.Parameters parameters = camera.getParameters();
    // The requested fps is scaled by 1000, because Camera frame-rate ranges use that unit. For
    // example, 15 fps is asked for as 15000.
    int[] range = CameraEnumerationAndroid.getFramerateRange(parameters, framerate * 1000);
    Camera.Size previewSize =
        CameraEnumerationAndroid.getClosestSupportedSize(
            parameters.getSupportedPreviewSizes(), width, height);
    CaptureFormat captureFormat = new CaptureFormat(previewSize.width, previewSize.height,
        range[0],
        range[1]);
    // Check if we are already using this capture format, then we don't need to do anything.
    if (captureFormat.equals(this.captureFormat)) {
      return;
    }
    // Update camera parameters.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      AVLogger.d(TAG, "isVideoStabilizationSupported: " +
          parameters.isVideoStabilizationSupported());
      if (parameters.isVideoStabilizationSupported()) {
        parameters.setVideoStabilization(true);
      }
    }
    // A non-positive maximum leaves the camera's default fps range unchanged.
    if (captureFormat.maxFramerate > 0) {
      parameters.setPreviewFpsRange(captureFormat.minFramerate, captureFormat.maxFramerate);
    }

    for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
      AVLogger.v(TAG, "Camera supported preview size : " + size.width + "x" + size.height);
    }

    parameters.setPreviewSize(captureFormat.width, captureFormat.height);
    // YV12 matches the ImageFormat that is reported with every frame in onPreviewFrame.
    parameters.setPreviewFormat(ImageFormat.YV12);
    if (parameters.getFlashMode() != null) {
      parameters.setFlashMode(flashLightOpen ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
    }
    final int frameRotation = getFrameRotation();
    AVLogger.d(TAG, "frameRotation = " + frameRotation);
    CameraEnumerationAndroid.getClosestSupportedSize(
      parameters.getSupportedPictureSizes(), width, height);

    for (Camera.Size size : parameters.getSupportedPictureSizes()) {
      AVLogger.v(TAG, "Camera supported picture size : " + size.width + "x" + size.height);
    }

    // A non-null format means preview is already running with old settings. It is stopped before
    // the new parameters are applied, and the next texture frame is dropped.
    if (this.captureFormat != null) {
      camera.stopPreview();
      dropNextFrame = true;
      camera.setPreviewCallbackWithBuffer(null);
    }
    AVLogger.d(TAG, "Start capturing: " + captureFormat);
    // Stored before the camera is reconfigured, so a repeated request for the same format returns
    // early even if a later step fails.
    this.captureFormat = captureFormat;

    if (parameters.getSupportedFocusModes()
        .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
      parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
    }

    camera.setParameters(parameters);
    if(cameraPreview instanceof CameraGLSurfaceView) {
      // Width and height are swapped for 90 or 270 degrees, so the view gets the upright size. A
      // 640x480 capture at rotation 90 becomes 480x640.
      int targetWidth = captureFormat.width;
      int targetHeight = captureFormat.height;

      if(frameRotation == 90 || frameRotation == 270) {
        targetWidth = captureFormat.height;
        targetHeight = captureFormat.width;
      }
      ((CameraGLSurfaceView) cameraPreview)
              .setCaptureInfo(targetWidth, targetHeight, requestedBitrate, frameRotation, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT, requestedBeautyLevel);
      //等待CameraGLSurfaceView的SurfaceTexture就绪后再打开摄像头预览
      while (((CameraGLSurfaceView) cameraPreview).getSurfaceTexture() == null) {
        if(stopped){
          return;
        }
        try {
          Thread.sleep(200);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }

      // Checked again after the wait, because a stop may have come in during the last sleep.
      if(stopped){
        return;
      }
      // In the hardware path no preview callback is registered here, so frames reach the view
      // through the SurfaceTexture alone.
      if (useHardwareEncoder) {
        try {
          AVLogger.d("CameraGLSurfaceView", "cameraPreview.getSurfaceTexture()=" + ((CameraGLSurfaceView) cameraPreview).getSurfaceTexture());
          camera.setPreviewTexture(((CameraGLSurfaceView) cameraPreview).getSurfaceTexture());
        } catch (IOException e) {
          AVLogger.e(TAG, "camera setPreviewTexture throw " + e);
          // Wrapped so that startCaptureOnCameraThread's RuntimeException handler releases the
          // camera and reports the failure.
          throw new RuntimeException(e);
        }
      } else {
        try {
          camera.setPreviewTexture(((CameraGLSurfaceView) cameraPreview).getSurfaceTexture());
        } catch (IOException e) {
          AVLogger.e(TAG, "camera setPreviewTexture throw " + e);
          throw new RuntimeException(e);
        }
        // In the software path, raw frames also reach onPreviewFrame, which forwards them to
        // onFrameCapturedCallback.
        camera.setPreviewCallback(this);
      }
      camera.startPreview();
      ((CameraGLSurfaceView) cameraPreview).changeRecordingState(true);

    }else {

      // Any preview that is not a CameraGLSurfaceView is treated as a CameraGLTextureView. The
      // steps match the branch above.
      int targetWidth = captureFormat.width;
      int targetHeight = captureFormat.height;

      if(frameRotation == 90 || frameRotation == 270) {
        targetWidth = captureFormat.height;
        targetHeight = captureFormat.width;
      }
      ((CameraGLTextureView) cameraPreview)
              .setCaptureInfo(targetWidth, targetHeight, requestedBitrate, frameRotation, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT, requestedBeautyLevel);
      //等待CameraGLTextureView的SurfaceTexture就绪后再打开摄像头预览
      while (((CameraGLTextureView) cameraPreview).getSurfaceTexture() == null) {
        if(stopped){
          return;
        }
        try {
          Thread.sleep(200);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      if(stopped){
        return;
      }
      if (useHardwareEncoder) {
        try {
          AVLogger.d("CameraGLSurfaceView", "cameraPreview.getSurfaceTexture()=" + ((CameraGLTextureView) cameraPreview).getSurfaceTexture());
          camera.setPreviewTexture(((CameraGLTextureView) cameraPreview).getSurfaceTexture());
        } catch (IOException e) {
          AVLogger.e(TAG, "camera setPreviewTexture throw " + e);
          throw new RuntimeException(e);
        }
      } else {
        try {
          camera.setPreviewTexture(((CameraGLTextureView) cameraPreview).getSurfaceTexture());
        } catch (IOException e) {
          AVLogger.e(TAG, "camera setPreviewTexture throw " + e);
          throw new RuntimeException(e);
        }
        camera.setPreviewCallback(this);
      }
      camera.startPreview();
      ((CameraGLTextureView) cameraPreview).changeRecordingState(true);
    }
  }

  private void stopCaptureOnCameraThread() {
    checkIsOnCameraThread();
    // Set even when no camera is open, so that an ongoing or later preview wait sees it.
    stopped = true;
    AVLogger.d(TAG, "stopCaptureOnCameraThread");
    if (camera == null) {
      AVLogger.e(TAG, "Calling stopCapture() for already stopped camera.");
      return;
    }
    // Cancels any scheduled fps check before the camera goes away, and clears the frame count.
    cameraThreadHandler.removeCallbacks(cameraObserver);
    cameraStatistics.getAndResetFrameCount();
    AVLogger.d(TAG, "Stop preview.");
    camera.stopPreview();
    camera.setPreviewCallback(null);
    // Cleared so that the next start fully reconfigures the camera instead of matching the old
    // format and returning early.
    captureFormat = null;
    AVLogger.d(TAG, "Release camera.");
    camera.release();
    camera = null;
    // Same view cast as in the start path. A view of neither type fails here.
    if (cameraPreview instanceof CameraGLSurfaceView) {
      ((CameraGLSurfaceView) cameraPreview).changeRecordingState(false);
    } else {
      ((CameraGLTextureView) cameraPreview).changeRecordingState(false);
    }
    if (eventsHandler != null) {
      eventsHandler.onCameraClosed();
    }
  }

  private void switchCameraOnCameraThread() {
    checkIsOnCameraThread();
    AVLogger.d(TAG, "switchCameraOnCameraThread");
    // Stop errors are logged, so that the switch still goes on to the next camera.
    try {
      stopCaptureOnCameraThread();
    } catch (Exception e) {
      AVLogger.e(TAG, e);
    }
    synchronized (cameraIdLock) {
      // Steps through indices in a cycle. With two cameras, 0 becomes 1 and 1 becomes 0.
      id = (id + 1) % Camera.getNumberOfCameras();
    }
    dropNextFrame = true;
    // Reopens with the values from the last startCapture. Sizes set through changeCaptureFormat
    // are not kept.
    startCaptureOnCameraThread(requestedWidth, requestedHeight, requestedFramerate, requestedBitrate, applicationContext);
    AVLogger.d(TAG, "switchCameraOnCameraThread done");
  }

  /**
   * Posts a reconfiguration to the camera thread without updating the requested fields, so a later
   * camera switch uses the startCapture size again.
   */
  public void changeCaptureFormat(
      final int width, final int height, final int framerate) {
    cameraThreadHandler.post(new Runnable() {
      @Override
      public void run() {
        startPreviewOnCameraThread(width, height, framerate);
      }
    });
  }

  public String getFlashMode() {
    final String[] flashMode = new String[1];
    // Blocks the caller until the camera thread answers. If no camera is open, the current id is
    // opened briefly just to read its flash mode, then released.
    ThreadUtils.invokeUninterruptibly(cameraThreadHandler, new Runnable() {
      @Override
      public void run() {
        if (camera != null) {
          flashMode[0] = camera.getParameters().getFlashMode();
        } else {
          camera = Camera.open(id);
          flashMode[0] = camera.getParameters().getFlashMode();
          camera.release();
          camera = null;
        }
      }
    });
    // May be null, because Camera.Parameters returns null for the flash mode when flash is not
    // supported.
    return flashMode[0];
  }

  public List<CaptureFormat> getSupportedFormats() {
    // Reads the id under its lock, so the formats match the camera that is selected.
    return CameraEnumerationAndroid.getSupportedFormats(getCurrentCameraId());
  }

  public boolean isReleased() {
    return cameraThread == null;
  }

  /**
   * Posts to the camera thread, where the request is checked and logged.
   */
  public void onOutputFormatRequest(
      final int width, final int height, final int framerate) {
    cameraThreadHandler.post(new Runnable() {
      @Override
      public void run() {
        onOutputFormatRequestOnCameraThread(width, height, framerate);
      }
    });
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera callbackCamera) {
    // Camera callbacks come on the looper of the thread that opened the camera, which here is the
    // camera thread.
    checkIsOnCameraThread();

    if (camera == null) {
      return;
    }
    // Drops frames from a camera object that has been replaced, for example one still queued from
    // before a switch.
    if (camera != callbackCamera) {
      AVLogger.e(TAG, "Unexpected camera in callback!");
      return;
    }

    //update state
    if (isBlankData(data)) {
      blankCount++;
      if (blankCount > 50) {
        videoBlank = true;
      }
    } else {
      blankCount = 0;
      videoBlank = false;
    }

    // While blank, every frame is reported as onCameraOpenFailed and none is passed on.
    if (videoBlank) {
      AVLogger.w(TAG, "blank video detected");
      if (eventsHandler != null) {
        eventsHandler.onCameraOpenFailed();
      }
      return;
    }

    // Timestamp in milliseconds since boot. It is passed to the encoder or callback together with
    // the frame.
    final long captureTimeMs = SystemClock.elapsedRealtime();

    if (eventsHandler != null && !firstFrameReported) {
      eventsHandler.onFirstFrameAvailable();
      firstFrameReported = true;
    }

    // Uses the encoder of whichever view type is set, and skips the frame while that encoder is
    // null.
    if (useHardwareEncoder) {
      if (cameraPreview != null) {
        if (cameraPreview instanceof CameraGLSurfaceView) {
          if (((CameraGLSurfaceView) cameraPreview).getVideoEncoder() != null) {
            ((CameraGLSurfaceView) cameraPreview).getVideoEncoder().encodeFrame(data, captureTimeMs, ImageFormat.YV12, currentFrameRotation);
          }
        } else {
          if (((CameraGLTextureView) cameraPreview).getVideoEncoder() != null) {
            ((CameraGLTextureView) cameraPreview).getVideoEncoder().encodeFrame(data, captureTimeMs, ImageFormat.YV12, currentFrameRotation);
          }
        }
      }
    } else {
      if (onFrameCapturedCallback != null) {
        onFrameCapturedCallback.onFrameCaptured(data, captureTimeMs, ImageFormat.YV12, currentFrameRotation);
      }
    }
    // Gives the byte array back to the camera so it can be reused for another frame.
    camera.addCallbackBuffer(data);
  }

  /**
   * Blank-detection state, used only on the camera thread and reset on each start.
   */
  private boolean videoBlank = false;
  private int blankCount = 0;

  public void onTextureFrameAvailable(
      int oesTextureId, float[] transformMatrix, long timestampNs) {
    checkIsOnCameraThread();
    if (camera == null) {
      return;
    }
    // Drops exactly one frame after a format change or switch, and clears the flag.
    if (dropNextFrame) {
      dropNextFrame = false;
      return;
    }
    int rotation = getFrameRotation();
    // The front camera's matrix is mirrored horizontally, then rotated by the current frame
    // rotation.
    transformMatrix = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        ? RendererCommon.multiplyMatrices(transformMatrix, RendererCommon.horizontalFlipMatrix())
        : transformMatrix;
    RendererCommon.rotateTextureMatrix(transformMatrix, rotation);
    int width = rotation % 180 == 0 ? captureFormat.width : captureFormat.height;
    int height = rotation % 180 == 0 ? captureFormat.height : captureFormat.width;
    // Records the frame as pending and adds one to the count read by the fps observer.
    cameraStatistics.addPendingFrame(timestampNs);
  }

  /**
   * Only stores the flag. It is applied as torch or off the next time startPreviewOnCameraThread
   * sets new parameters.
   */
  public void setFlashLight(boolean open) {
    flashLightOpen = open;

  }

  /**
   * Must be a CameraGLSurfaceView or CameraGLTextureView, and must be set before startCapture.
   */
  public void setLocalPreview(View cameraPreview) {
    this.cameraPreview = cameraPreview;
  }

  /**
   * Receives raw YV12 frames only when the hardware encoder flag is off.
   */
  public void setOnFrameCapturedCallback(OnFrameCapturedCallback onFrameCapturedCallback) {
    this.onFrameCapturedCallback = onFrameCapturedCallback;
  }

  public void setOnFrameEncodeCompleteCallback(OnFrameEncodeCompleteCallback onFrameEncodeCompleteCallback) {
    this.onFrameEncodeCompleteCallback = onFrameEncodeCompleteCallback;
    // Also registered through a static method on VideoEncoderCore, so it is not passed to any
    // encoder instance here.
    VideoEncoderCore.setOnFrameEncodeCompleteCallback(onFrameEncodeCompleteCallback);
  }

  public void startCapture(final int width, final int height, final int framerate, final int bitrate, final int beautyLevel, final Context applicationContext) {
    AVLogger.d(TAG, "startCapture requested: " + width + "x" + height + "@" + framerate);
    // Checked on the caller's thread, so a missing context fails at once instead of on the camera
    // thread.
    if (applicationContext == null) {
      throw new RuntimeException("applicationContext not set.");
    }

    // Stored for later camera switches. They are written on the caller's thread before the post.
    requestedWidth = width;
    requestedHeight = height;
    requestedFramerate = framerate;
    requestedBitrate = bitrate;
    requestedBeautyLevel = beautyLevel;

    // Returns before the camera is open. The outcome comes through the onCameraOpenSuccess and
    // onCameraOpenFailed events.
    cameraThreadHandler.post(new Runnable() {
      @Override
      public void run() {
        startCaptureOnCameraThread(width, height, framerate, bitrate, applicationContext);
      }
    });
  }

  public void stopCapture() throws InterruptedException {
    AVLogger.d(TAG, "stopCapture");
    // Set before posting, so a preview wait loop blocking the camera thread can exit and let the
    // posted stop run.
    stopped = true;
    final CountDownLatch barrier = new CountDownLatch(1);
    cameraThreadHandler.post(new Runnable() {
      @Override public void run() {
        try {
          stopCaptureOnCameraThread();
        } catch (Exception e) {
          AVLogger.e(TAG, e);
        } finally {
          // Counted down in finally, so the caller is released even when the stop throws.
          barrier.countDown();
        }
      }
    });
    // Waits for the camera thread. It throws InterruptedException if the caller is interrupted.
    barrier.await();
    AVLogger.d(TAG, "stopCapture done");
  }

  public void switchCamera(final CameraSwitchHandler handler) {
    // With fewer than two cameras, the error is reported at once and nothing is queued.
    if (Camera.getNumberOfCameras() < 2) {
      if (handler != null) {
        handler.onCameraSwitchError("No camera to switch to.");
      }
      return;
    }
    // Checking and setting the flag under the lock lets only one of several concurrent callers
    // queue a switch.
    synchronized (pendingCameraSwitchLock) {
      if (pendingCameraSwitch) {
        AVLogger.w(TAG, "Ignoring camera switch request.");
        if (handler != null) {
          handler.onCameraSwitchError("Pending camera switch already in progress.");
        }
        return;
      }
      pendingCameraSwitch = true;
    }
    cameraThreadHandler.post(new Runnable() {
      @Override
      public void run() {
        // A stopped camera fails the switch and clears the flag, so later switches are accepted.
        if (camera == null) {
          synchronized (pendingCameraSwitchLock) {
            pendingCameraSwitch = false;
          }
          if (handler != null) {
            handler.onCameraSwitchError("Camera is stopped.");
          }
          return;
        }
        switchCameraOnCameraThread();
        synchronized (pendingCameraSwitchLock) {
          pendingCameraSwitch = false;
        }
        if (handler != null) {
          // Reports the facing of the newly opened camera, taken from the info filled in during
          // the restart.
          handler.onCameraSwitchDone(
              info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
      }
    });
  }

  /**
   * Interface used for providing callbacks on camera state changes.
   */
  public interface CameraEventsHandler {
    /* Callback invoked when camera opening start. */
    void onCameraOpening(int cameraId);

    /* Callback invoked when camera open success. */
    void onCameraOpenSuccess();

    /* Callback invoked when camera open failed. */
    void onCameraOpenFailed();

    /* Callback invoked when first camera frame available after camera is started. */
    void onFirstFrameAvailable();

    /* Callback invoked when camera is closed. */
    void onCameraClosed();

    /* Callback invoked when camera error occurs. */
    void onCameraError(int errorCode, String errorMessage);
  }

  /**
   * Callback interface for notifying frame encoding complete
   */
  public interface OnFrameEncodeCompleteCallback {
    void onFrameEncodeComplete(ByteBuffer encodeBuffer, long timestamp, int frameType, int rotation);
  }

  /**
   * Gets YV12 frames with elapsedRealtime milliseconds and the current frame rotation.
   */
  public interface OnFrameCapturedCallback {
    void onFrameCaptured(byte[] data, long timestamp, int imageFormat, int rotation);
  }
  /**
   * Callback interface for handling switch camera result.
   */
  public interface CameraSwitchHandler {
    // Invoked on success. |isFrontCamera| is true if the new camera is front facing.
    void onCameraSwitchDone(boolean isFrontCamera);

    // Invoked on failure, e.g. camera is stopped.
    void onCameraSwitchError(String errorDescription);
  }

  /**
   * Tracks frames seen on the camera thread: a count for fps, and the timestamps still waiting to
   * be returned.
   */
  private static class CameraStatistics {
    private final ThreadUtils.ThreadChecker threadChecker = new ThreadUtils.ThreadChecker();
    /**
     * As a set, frames with the same timestamp are stored once.
     */
    private final Set<Long> timeStampsNs = new HashSet<Long>();
    private int frameCount;

    public CameraStatistics() {
      threadChecker.detachThread();
      frameCount = 0;
    }

    public void addPendingFrame(long timestamp) {
      threadChecker.checkIsOnValidThread();
      ++frameCount;
      timeStampsNs.add(timestamp);
    }

    /**
     * Throws for a timestamp that is not pending, so each frame can be returned only once.
     */
    public void frameReturned(long timestamp) {
      threadChecker.checkIsOnValidThread();
      if (!timeStampsNs.contains(timestamp)) {
        throw new IllegalStateException("CameraStatistics.frameReturned called with unknown timestamp " + timestamp);
      }
      timeStampsNs.remove(timestamp);
    }

    public int getAndResetFrameCount() {
      threadChecker.checkIsOnValidThread();
      int count = frameCount;
      frameCount = 0;
      return count;
    }

    // Return number of pending frames that have not been returned.
    public int pendingFramesCount() {
      threadChecker.checkIsOnValidThread();
      return timeStampsNs.size();
    }

    /**
     * Converts to milliseconds for logging. A pending timestamp of 1500000000 ns shows as 1500.
     */
    public String pendingFramesTimeStamps() {
      threadChecker.checkIsOnValidThread();
      List<Long> timeStampsMs = new ArrayList<Long>();
      for (long timeStampNs : timeStampsNs) {
        timeStampsMs.add(TimeUnit.NANOSECONDS.toMillis(timeStampNs));
      }
      return timeStampsMs.toString();
    }
  }
}
