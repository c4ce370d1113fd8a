/*
 * Decodes the first track of a media file into raw PCM with MediaExtractor and MediaCodec, in two
 * variants that differ only in how each decoded chunk leaves: as a Handler Message or through an
 * EncodeCallBack. Both decode methods store the extractor, codec, format and track properties in
 * shared instance fields, so one instance should run one decode at a time. Each call feeds
 * compressed samples in and drains PCM out on the calling thread, and blocks there until end of
 * stream or an error. After an audio track is decoded, the call releases the codec and extractor
 * and resets the fields.
 */
package com.bu54.teacher.live.utils;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * MediaCodec decode demo, decodes an audio file to PCM
 */
public class MediaCodecTest {

    private final String tag = "MediaCodeSample";

    /**
     * Created per call from the track's MIME type, then stopped, released and set back to null
     * after the loop.
     */
    private MediaCodec codec;

    private MediaExtractor extractor;

    /**
     * Format of track 0; it supplies the track properties below and is also passed to the
     * decoder's configure call.
     */
    private MediaFormat format;

    private String mime = null;

    private int sampleRate = 0, channelCount = 0;

    private int bitrate = 0;

    /**
     * Presentation time in microseconds of the last sample read; it is reused as the timestamp of
     * the empty end-of-stream input buffer.
     */
    private long sampleTime = 0;

    private long duration = 0;
    /**
     * Started at the beginning of each decode call; this class stops it only when the decoder
     * cannot be created.
     */
    AudioPlayer player;

    /**
     * Receives each non-empty PCM chunk on the thread running decode, as a newly allocated array
     * that the receiver may keep.
     */
    public interface EncodeCallBack {
        void onGetData(byte[] bytes);
    }

    /**
     * 解码音频文件为PCM，结果通过Handler发送
     **/
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void decode(String src, Handler handler) {
        // Starts the player before anything else, so it is running even when the source then fails
        // to open.
        player = new AudioPlayer();
        player.startPlayer();
        extractor = new MediaExtractor();// 此类可分离视频文件的音轨和视频轨道
        try {
            // A failure here is only logged; the getTrackFormat call below then throws, and that
            // is logged too.
            extractor.setDataSource(src);
        } catch (Exception e) {
            Log.e(tag, " 设置文件路径错误" + e.getMessage());
        }

        try {
            // Only track 0 is read and later selected, so a file whose first track is not audio
            // takes the not-audio branch.
            format = extractor.getTrackFormat(0);

            mime = format.getString(MediaFormat.KEY_MIME); // 文件类型MIME
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);// 采样率
            channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);// 音频通道数
            duration = format.getLong(MediaFormat.KEY_DURATION);// 音频总时长
            // Duration is in microseconds and the division is integer, so 185500000 logs as 185
            // seconds.
            Log.e(tag, "歌曲总时间秒:" + duration / 1000000);
            // 比特率
            bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE);

            Log.e(tag, "音频文件信息 format:" + format + "|mime:" + mime + "|sampleRate:" + sampleRate
                    + "|channels:" + channelCount + "|duration:" + duration + "|bitrate：" + bitrate);

        } catch (Exception e) {
            Log.e(tag, "音频文件信息读取出错：" + e.getMessage());
        }

        Log.d(tag, "Track info: mime:" + mime + " 采样率sampleRate:" + sampleRate + " channels:" + channelCount
                + " bitrate:" + bitrate + " duration:" + duration);


        // 判断是否为音轨
        if (format != null && mime.startsWith("audio/")) {

            try {
                // If no decoder exists for the MIME type, the IOException is caught and codec
                // stays null, which triggers the cleanup just below.
                codec = MediaCodec.createDecoderByType(mime);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (codec == null) {
                Log.e(tag, "创建解码器失败！");
                extractor.release();
                extractor = null;
                player.stopPlayer();
                return;
            }

            // No surface, no crypto and flags 0 configure a decoder; MediaCodec requires
            // configure, then start, before its buffers can be fetched.
            codec.configure(format, null, null, 0);
            codec.start();

            // These arrays are indexed by the values the dequeue calls return; the output array is
            // refetched when the codec reports that its buffers changed.
            ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
            ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();

            // A negative timeout makes dequeue wait indefinitely, so the loop waits for every
            // input buffer and, once end of stream is queued, for every output buffer.
            final int TIMEOUT_US = -1;

            // Computed only for the log line below; it plays no part in decoding.
            int channelConfiguration = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO
                    : AudioFormat.CHANNEL_OUT_STEREO;

            Log.i(tag, "channelConfiguration=" + channelConfiguration);

            // The track must be selected before readSampleData can return its samples.
            extractor.selectTrack(0); // 选择音轨

            MediaCodec.BufferInfo codecInfo = new MediaCodec.BufferInfo();

            // 开启解码
            boolean sawOutputEOS = false;
            // Set once the extractor has no more samples and the end-of-stream flag is queued;
            // after that the loop only drains output.
            boolean isForceEnd = false;
            int outputBufIndex = 0;
            do {
                if (!isForceEnd) {
                    try {
                        // 获取输入缓冲区
                        int inputBufIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                        if (inputBufIndex >= 0) {
                            ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];
                            // readSampleData returns a negative size when the track is exhausted;
                            // it is replaced by 0 so that an empty buffer carries the
                            // end-of-stream flag.
                            int sampleSize = extractor.readSampleData(dstBuf, 0);
                            if (sampleSize < 0) {
                                Log.d(tag, "saw input EOS. Stopping playback");
                                sampleSize = 0;
                                isForceEnd = true;
                            } else {
                                sampleTime = extractor.getSampleTime();// 获取当前样本的时间戳
                            }
                            codec.queueInputBuffer(inputBufIndex, 0, sampleSize, sampleTime,
                                    isForceEnd ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);

                            if (!isForceEnd) {
                                // The extractor advances only while data remains, so each sample
                                // is read exactly once.
                                extractor.advance();
                            }
                        } else {
                            Log.e(tag, "inputBufIndex " + inputBufIndex);
                        }
                    } catch (RuntimeException e) {
                        Log.e(tag, "[decodeMP3] error:" + e.getMessage());
                        // Skips the output drain and ends the loop.
                        sawOutputEOS = true;
                        continue;
                    }
                } // !isForceEnd
                try {
                    // 取数据解码成PCM
                    outputBufIndex = codec.dequeueOutputBuffer(codecInfo, isForceEnd ? TIMEOUT_US : 0);
                    if (outputBufIndex >= 0) {
                        ByteBuffer outBuf = codecOutputBuffers[outputBufIndex];
                        // The chunk is as long as the BufferInfo size; clear resets the buffer's
                        // position and limit before the buffer is handed back.
                        final byte[] chunk = new byte[codecInfo.size];// BufferInfo内定义了此数据块的大小
                        outBuf.get(chunk);// 将Buffer内的数据取出到字节数组中
                        outBuf.clear();// 数据取出后清空此Buffer
                        if (chunk.length > 0) {
                            Message msg = new Message();
                            // Each chunk travels as msg.obj under what code 898989, in its own
                            // array, so the handler may keep it after the message is processed.
                            msg.what = 898989;
                            msg.obj = chunk;
                            handler.sendMessage(msg);
                            Log.d("bbbbb", "decoder " + System.currentTimeMillis());
                            Log.d(tag, "saw output EOS.1 chunkSize:" + System.currentTimeMillis());
                        }
                        // The buffer is returned without rendering, since there is no surface;
                        // this must come after the copy, because the codec reuses the buffer.
                        codec.releaseOutputBuffer(outputBufIndex, false);
                        // An end-of-stream buffer may still carry data, so its chunk is sent
                        // before the loop stops.
                        if ((codecInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            Log.d(tag, "saw output EOS.2");
                            sawOutputEOS = true;
                        }
                    } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        codecOutputBuffers = codec.getOutputBuffers();
                        Log.w(tag, "[AudioDecoder]output buffers have changed.");
                    } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // The new output format is only logged; chunks keep going out in the same
                        // way afterwards.
                        MediaFormat outFormat = codec.getOutputFormat();
                        Log.w(tag, "[AudioDecoder]output format has changed to " + outFormat);


                    } else {
                        // This is reached, for example, on INFO_TRY_AGAIN_LATER when the zero
                        // timeout finds no output ready yet.
                        Log.w(tag, "[AudioDecoder] dequeueOutputBuffer returned " + outputBufIndex);
                    }

                } catch (RuntimeException e) {
                    Log.e(tag, "[decodeMP3] error:" + e.getMessage());
                    // Any codec error ends the loop; the codec is still stopped and released
                    // below.
                    sawOutputEOS = true;
                }
            } while (!sawOutputEOS);

            if (codec != null) {
                // MediaCodec must be stopped before it is released.
                codec.stop();
                codec.release();
                codec = null;
            }
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }

            // Clears the track properties so the next call does not see values from this file.
            duration = 0;
            mime = null;
            format = null;
            sampleRate = 0;
            channelCount = 0;
            bitrate = 0;
            sampleTime = 0;
            duration = 0;
        } else {
            Log.e(tag, "不是音频文件 end !");
            extractor.release();
            extractor = null;
        }
    }


    /**
     * 解码音频文件为PCM，结果通过回调返回
     **/
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void decode(String src, EncodeCallBack callBack) {
        // Same pipeline as the Handler variant, except that each chunk is passed synchronously to
        // callBack.onGetData, so a slow callback delays the next dequeue.
        player = new AudioPlayer();
        player.startPlayer();
        extractor = new MediaExtractor();// 此类可分离视频文件的音轨和视频轨道
        try {
            extractor.setDataSource(src);
        } catch (Exception e) {
            Log.e(tag, " 设置文件路径错误" + e.getMessage());
        }

        try {
            format = extractor.getTrackFormat(0);

            mime = format.getString(MediaFormat.KEY_MIME); // 文件类型MIME
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);// 采样率
            channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);// 音频通道数
            duration = format.getLong(MediaFormat.KEY_DURATION);// 音频总时长
            Log.e(tag, "歌曲总时间秒:" + duration / 1000000);
            // 比特率
            bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE);

            Log.e("bbbbbb", "音频文件信息 format:" + format + "|mime:" + mime + "|sampleRate:" + sampleRate
                    + "|channels:" + channelCount + "|duration:" + duration + "|bitrate：" + bitrate);

        } catch (Exception e) {
            Log.e("bbbbbb", "音频文件信息读取出错：" + e.getMessage());
        }

        Log.d(tag, "Track info: mime:" + mime + " 采样率sampleRate:" + sampleRate + " channels:" + channelCount
                + " bitrate:" + bitrate + " duration:" + duration);


        // 判断是否为音轨
        if (format != null && mime.startsWith("audio/")) {

            try {
                // As in the Handler variant, a missing decoder leaves codec null, and the check
                // below releases the extractor and stops the player.
                codec = MediaCodec.createDecoderByType(mime);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (codec == null) {
                Log.e(tag, "创建解码器失败！");
                extractor.release();
                extractor = null;
                player.stopPlayer();
                return;
            }

            codec.configure(format, null, null, 0);
            codec.start();

            ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
            ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();

            final int TIMEOUT_US = -1;

            int channelConfiguration = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO
                    : AudioFormat.CHANNEL_OUT_STEREO;

            Log.i(tag, "channelConfiguration=" + channelConfiguration);

            extractor.selectTrack(0); // 选择音轨

            MediaCodec.BufferInfo codecInfo = new MediaCodec.BufferInfo();

            // 开启解码
            boolean sawOutputEOS = false;
            boolean isForceEnd = false;
            int outputBufIndex = 0;
            do {
                if (!isForceEnd) {
                    try {
                        // 获取输入缓冲区
                        int inputBufIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                        if (inputBufIndex >= 0) {
                            ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];
                            // A negative result marks the end of the track and sends one empty
                            // end-of-stream buffer, after which no more input is read.
                            int sampleSize = extractor.readSampleData(dstBuf, 0);
                            if (sampleSize < 0) {
                                Log.d(tag, "saw input EOS. Stopping playback");
                                sampleSize = 0;
                                isForceEnd = true;
                            } else {
                                sampleTime = extractor.getSampleTime();// 获取当前样本的时间戳
                            }
                            codec.queueInputBuffer(inputBufIndex, 0, sampleSize, sampleTime,
                                    isForceEnd ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);

                            if (!isForceEnd) {
                                extractor.advance();
                            }
                        } else {
                            Log.e(tag, "inputBufIndex " + inputBufIndex);
                        }
                    } catch (RuntimeException e) {
                        Log.e(tag, "[decodeMP3] error:" + e.getMessage());
                        // The continue jumps to the loop condition, which is now false, so the
                        // loop ends without draining output.
                        sawOutputEOS = true;
                        continue;
                    }
                } // !isForceEnd
                try {
                    // 取数据解码成PCM
                    outputBufIndex = codec.dequeueOutputBuffer(codecInfo, isForceEnd ? TIMEOUT_US : 0);
                    if (outputBufIndex >= 0) {
                        ByteBuffer outBuf = codecOutputBuffers[outputBufIndex];
                        final byte[] chunk = new byte[codecInfo.size];// BufferInfo内定义了此数据块的大小
                        outBuf.get(chunk);// 将Buffer内的数据取出到字节数组中
                        outBuf.clear();// 数据取出后清空此Buffer
                        if (chunk.length > 0) {
                            // Empty chunks, such as an empty end-of-stream buffer, are not passed
                            // to the callback.
                            callBack.onGetData(chunk);
                        }
                        codec.releaseOutputBuffer(outputBufIndex, false);
                        if ((codecInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            Log.d(tag, "saw output EOS.2");
                            sawOutputEOS = true;
                        }
                    } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        codecOutputBuffers = codec.getOutputBuffers();
                        Log.w(tag, "[AudioDecoder]output buffers have changed.");
                    } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat outFormat = codec.getOutputFormat();
                        Log.w(tag, "[AudioDecoder]output format has changed to " + outFormat);


                    } else {
                        Log.w(tag, "[AudioDecoder] dequeueOutputBuffer returned " + outputBufIndex);
                    }

                } catch (RuntimeException e) {
                    Log.e(tag, "[decodeMP3] error:" + e.getMessage());
                    sawOutputEOS = true;
                }
            } while (!sawOutputEOS);

            if (codec != null) {
                codec.stop();
                codec.release();
                codec = null;
            }
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }

            // The fields are reset only on this path; the not-audio branch below only releases the
            // extractor.
            duration = 0;
            mime = null;
            format = null;
            sampleRate = 0;
            channelCount = 0;
            bitrate = 0;
            sampleTime = 0;
            duration = 0;
        } else {
            Log.e(tag, "不是音频文件 end !");
            extractor.release();
            extractor = null;
        }
    }


}
