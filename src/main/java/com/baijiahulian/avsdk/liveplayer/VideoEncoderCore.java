/*
 * Wraps an Android MediaCodec H.264 encoder that takes frames either through an input Surface or
 * as camera byte arrays, and passes each encoded buffer to one static callback. The constructor
 * configures and starts the codec and preallocates two conversion buffers, and isInitialized
 * reports whether that setup succeeded. In byte-array mode, encodeFrame converts each camera frame
 * to I420, and to another layout if the codec needs one, then queues it. drainEncoder pulls
 * finished output, sorts it into config, key or slice frames, and forwards it. Calling
 * drainEncoder with true ends the stream, and release stops and frees the codec.
 */
package com.baijiahulian.avsdk.liveplayer;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class VideoEncoderCore {
    private static final String TAG = "VideoEncoderCore";
    // constants
    private static final String MIME_TYPE = "video/avc";    // H.264 Advanced Video
    /**
     * The value 1 is written into KEY_BITRATE_MODE, where the platform reads 1 as variable bitrate
     * and 2 as constant.
     */
    private static final int VIDEO_ControlRateVariable = 1;
    private static final int VIDEO_ControlRateConstant = 2;
    private static final int FRAME_RATE = 15;               // 15fps
    // 3 [seconds] between I-frames
    private static final int IFRAME_INTERVAL = 3;
    /**
     * A zero timeout makes dequeueInputBuffer return at once instead of blocking when every input
     * buffer is busy.
     */
    private static final int DEQUEUE_TIMEOUT = 0;
    private static final boolean VERBOSE = false;
    private static final int FRAME_TYPE_UNKNOWN = 0;
    private static final int FRAME_TYPE_METAINFO = 1;
    private static final int FRAME_TYPE_KEY = 2;
    private static final int FRAME_TYPE_SLICE = 3;
    private static final int COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m = 0x7FA30C04;

    // encoder color formats in order of preference
    private static final int supportedColorList[] = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
            MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar,
            COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m
    };

    // end of constants
    // member variables
    private int mEncoderColorFormat;
    private MediaCodec mEncoder;

    private Surface mInputSurface;

    private MediaCodec.BufferInfo mBufferInfo;
    /**
     * Static, so one callback is shared by every encoder instance, and a later setter call
     * replaces it for all of them.
     */
    private static VideoCapturerAndroid.OnFrameEncodeCompleteCallback mOnFrameEncodeCompleteCallback;

    /**
     * Set only after configure, createInputSurface and start all succeed; encodeFrame refuses to
     * work while it is false.
     */
    private boolean mInitialized = false;
    private boolean mNeedSurface = false;
    private int mWidth;
    private int mHeight;
    private int mRotation;
    /**
     * Receives each camera frame after conversion to I420 and rotation.
     */
    private byte[] mI420Buffer;
    /**
     * Receives the I420 frame re-laid out for semi-planar codecs; its length is also the size
     * queued for every frame.
     */
    private byte[] mCurrentFrame;

    public VideoEncoderCore(int width, int height, int bitrate, int rotation, boolean needSurface) {
        this.mWidth = width;
        this.mHeight = height;
        this.mRotation = rotation;
        mNeedSurface = needSurface;

        mBufferInfo = new MediaCodec.BufferInfo();
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);

            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
            format.setInteger(MediaFormat.KEY_BITRATE_MODE, VIDEO_ControlRateVariable);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);

            try {
                mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
            } catch (IOException e) {
                e.printStackTrace();
                // Rethrown as IllegalStateException so that the catch below turns a codec-creation
                // failure into mInitialized staying false rather than a thrown exception.
                throw new IllegalStateException(e);
            }

            // This has to run after mEncoder exists, because the lookup reads the codec's
            // capabilities.
            mEncoderColorFormat = findSupportedColorFormat();
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mEncoderColorFormat);
            // CONFIGURE_FLAG_ENCODE to configure the component as an encoder.
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // In surface mode the caller draws into this Surface, and encodeFrame is not used to
            // feed frames.
            if (needSurface) {
                mInputSurface = mEncoder.createInputSurface();
            }
            mEncoder.start();
            mInitialized = true;
        } catch (IllegalStateException e) {
            AVLogger.e(TAG, "new VideoEncoderCore() error: " + e);
            mInitialized = false;
        }

        // Both buffers are allocated even when codec setup failed, and both use the same YV12
        // frame size for mWidth by mHeight.
        if (null == mCurrentFrame) {
            mCurrentFrame = new byte[CameraEnumerationAndroid.CaptureFormat.frameSize(mWidth, mHeight, ImageFormat.YV12)];
        }

        if (null == mI420Buffer) {
            mI420Buffer = new byte[CameraEnumerationAndroid.CaptureFormat.frameSize(mWidth, mHeight, ImageFormat.YV12)];
        }
    }

    // dequeue input buffer
    private int dequeueInputBuffer() {
        int ret = 0;
        try {
            // Returns the codec's own negative status, such as INFO_TRY_AGAIN_LATER, when no
            // buffer is free, so callers only test for a negative value.
            ret = mEncoder.dequeueInputBuffer(DEQUEUE_TIMEOUT);
        } catch (IllegalStateException e) {
            AVLogger.e(TAG, "dequeueIntputBuffer failed", e);
            // any negative value tells the caller that no input buffer is available
            ret = -2;
        }
        return ret;
    }

    /**
     * Picks the input color format that is passed to configure: COLOR_FormatSurface in surface
     * mode, otherwise the first entry of supportedColorList that the codec lists.
     */
    private int findSupportedColorFormat() {
        if (mNeedSurface) {
            return MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
        }
        MediaCodecInfo codecInfo = mEncoder.getCodecInfo();

        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(MIME_TYPE);
        // The outer loop walks the preference list, so our order decides the choice, not the order
        // in which the codec reports its formats.
        for (int j = 0; j < supportedColorList.length; ++j) {
            for (int colorFormat : capabilities.colorFormats) {
                if (colorFormat == supportedColorList[j]) {
                    return colorFormat;
                }
            }
        }
        // Planar is returned as a fallback even though the codec did not list it.
        return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
    }

    public static void setOnFrameEncodeCompleteCallback(VideoCapturerAndroid.OnFrameEncodeCompleteCallback callback) {
        mOnFrameEncodeCompleteCallback = callback;
    }

    /**
     * Pulls every encoded buffer that is ready. With endOfStream false it returns once nothing
     * arrives for 40 ms. With true it keeps looping until a buffer carries the end-of-stream flag.
     * An IllegalStateException ends the call and is only logged.
     */
    public void drainEncoder(boolean endOfStream) {
        ByteBuffer[] encoderOutputBuffers;
        AVLogger.d(TAG, "drainEncoder(" + endOfStream + ")");
        if (endOfStream) {
            if (mNeedSurface) {
                AVLogger.d(TAG, "sending EOS to encoder");
                mEncoder.signalEndOfInputStream();
            }
        }

        // Byte-array mode has no input surface, so end-of-stream is queued as an empty input buffer.
        boolean eosPending = endOfStream && !mNeedSurface;
        try {
            encoderOutputBuffers = mEncoder.getOutputBuffers();
            while (true) {
                // This is tried on every pass until an input buffer frees up, because a
                // zero-timeout dequeue may find none on the first attempt.
                if (eosPending) {
                    int inputIndex = dequeueInputBuffer();
                    if (inputIndex >= 0) {
                        mEncoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        eosPending = false;
                    }
                }
                // The wait is in microseconds, so each empty poll blocks for at most 40 ms.
                int encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, 40000); // us
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet
                    if (!endOfStream) {
                        break; // out of while
                    } else {
                        AVLogger.d(TAG, "no output available, spinning to await EOS");
                    }
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // not expected for an encoder
                    encoderOutputBuffers = mEncoder.getOutputBuffers();
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    AVLogger.d(TAG, "encoder output format changed: " + mEncoder.getOutputFormat());

                } else if (encoderStatus < 0) {
                    // Any other negative status is skipped, and the loop polls again.
                    AVLogger.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                } else {
                    // Normal flow: get output encoded buffer, send to muxer
                    ByteBuffer encoderOutputBuffer = encoderOutputBuffers[encoderStatus];
                    if (encoderOutputBuffer == null) {
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");

                    }
                    // Empty buffers, which can come with the end-of-stream flag, are released
                    // without calling the callback.
                    if (mBufferInfo.size != 0) {
                        // Position and limit frame exactly the valid encoded bytes, so the
                        // callback can read from position to limit.
                        encoderOutputBuffer.position(mBufferInfo.offset);
                        encoderOutputBuffer.limit(mBufferInfo.offset + mBufferInfo.size);
                        AVLogger.d(TAG, "mBufferInfo.offset=" + mBufferInfo.offset + ",mBufferInfo.size=" + mBufferInfo.size + ",mBufferInfo.presentationTimeUs=" + mBufferInfo.presentationTimeUs);

                        boolean isConfigFrame = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                        boolean isKeyFrame = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0;
                        int frameType = FRAME_TYPE_UNKNOWN;
                        // Codec config data is tested first, so a buffer that has both flags is
                        // reported as METAINFO rather than KEY.
                        if (isConfigFrame) {
                            frameType = FRAME_TYPE_METAINFO;
                            AVLogger.d(TAG, "isConfigFrame true");
                        } else if (isKeyFrame) {
                            frameType = FRAME_TYPE_KEY;
                            AVLogger.d(TAG, "isKeyFrame true");
                        } else {
                            frameType = FRAME_TYPE_SLICE;
                        }

                        if (null != mOnFrameEncodeCompleteCallback) {
                            // The time is converted from microseconds to milliseconds, for example
                            // 1500000 us becomes 1500. The buffer goes back to the codec right
                            // after this call returns.
                            mOnFrameEncodeCompleteCallback.onFrameEncodeComplete(encoderOutputBuffer, mBufferInfo.presentationTimeUs / 1000, frameType, mRotation);
                        }

                        AVLogger.d(TAG, "sent " + mBufferInfo.size + " bytes to muxer, ts=" +
                                mBufferInfo.presentationTimeUs);
                    }
                    // The buffer has to be returned after every dequeue, or the codec runs out of
                    // output buffers and stalls.
                    mEncoder.releaseOutputBuffer(encoderStatus, false);
                    // Both branches leave the loop; they differ only in the log level and message.
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (!endOfStream) {
                            AVLogger.w(TAG, "reached end of stream unexpectedly");
                            break;      // out of while
                        } else {
                            AVLogger.d(TAG, "end of stream reached");
                            break;      // out of while
                        }
                    }
                }
            }
        } catch (IllegalStateException e) {
            AVLogger.e(TAG, "drainEncoder exception: ", e);
        }
    }

    /**
     * Feeds one camera frame in byte-array mode. It returns false when the encoder is not
     * initialized, no input buffer is free, the color format is not handled, or queueing fails.
     * timeStamp is in milliseconds.
     */
    public boolean encodeFrame(byte[] data, long timeStamp, int cameraFormat, int cameraRotation) {
        if (!mInitialized) {
            return false;
        }

        boolean result = false;
        int inputIndex = dequeueInputBuffer();
        if (inputIndex < 0) {
            return false;
        }

        ByteBuffer[] encoderInputBuffers = mEncoder.getInputBuffers();
        ByteBuffer encoderInputBuffer = encoderInputBuffers[inputIndex];

        encoderInputBuffer.clear();

        // For a 90 or 270 degree rotation the sizes are swapped, so a 640x480 encoder passes 480
        // wide by 640 high to the converter.
        int rotatedWidth = mWidth, rotatedHeight = mHeight;
        if (mRotation == 90 || mRotation == 270) {
            rotatedWidth = mHeight;
            rotatedHeight = mWidth;
        }

        RTCPlayer.convertToI420(data, mI420Buffer, RTCPlayer.ImageFormatToRTCColorFormat(cameraFormat),
                rotatedWidth, rotatedHeight, mRotation);

        byte[] buffer;
        int bufferSize;
        // Planar input takes the I420 data as it is. The two other formats handled here get a
        // second conversion into mCurrentFrame.
        if (mEncoderColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
            buffer = mI420Buffer;
            bufferSize = mI420Buffer.length;
        }
        else if(mEncoderColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar ||
                mEncoderColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar) {
            RTCPlayer.convertFromI420(mI420Buffer, mCurrentFrame, 2, mWidth, mHeight);
            buffer = mCurrentFrame;
            bufferSize = mCurrentFrame.length;
        } else {
            // This branch also covers surface mode, where the chosen format is
            // COLOR_FormatSurface, and the QCOM formats from the preference list.
            AVLogger.e(TAG, "encode UNSUPPORTED color format !!!");

            return result;
        }
        encoderInputBuffer.put(buffer, 0, bufferSize);

        try {
            // The size is taken from mCurrentFrame, whose length equals mI420Buffer's because both
            // were allocated with the same frame size.
            mEncoder.queueInputBuffer(inputIndex,
                    0,
                    mCurrentFrame.length,
                    timeStamp * 1000, // Timestamp in us.
                    0);
            result = true;
        } catch (IllegalStateException e) {
            AVLogger.e(TAG, "encode failed", e);
            result = false;
        }

        return result;
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * After this call mEncoder is null and mInitialized is false, so encodeFrame returns false
     * from then on.
     */
    public void release() {
        AVLogger.d(TAG, "releasing encoder objects");
        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
        mInitialized = false;
    }
}
