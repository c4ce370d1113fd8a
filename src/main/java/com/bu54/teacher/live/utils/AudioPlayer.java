/*
 * Wraps one streaming AudioTrack for raw PCM playback. startPlayer runs first: it sizes the buffer
 * with getMinBufferSize, builds the track and sets started. play writes a chunk and starts
 * playback, and stopPlayer stops and releases the track and clears started, so the same object can
 * be started again. The no-argument startPlayer uses 44100 Hz 16-bit stereo on the music stream.
 */
package com.bu54.teacher.live.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class AudioPlayer{

	private boolean started = false;
	private AudioTrack audioTrack = null;
	/**
	 * Set by startPlayer; stays 0 until then and keeps its last value after stopPlayer.
	 */
	private int minBufferSize = 0;

	public int getMinBufferSize() {
		return minBufferSize;
	}

	/**
	 * 播放方法
	 * 
	 * @param audioData 音频数据
	 * @param offsetInBytes 开始播放的偏移位置
	 * @param sizeInBytes 播放的长度
	 * @return 是否播放成功
	 */
	public boolean play(final byte[] audioData, final int offsetInBytes,
			final int sizeInBytes) {

		if (!started) {
			Log.e("AudioPlayer", "Player not started !");
			return false;
		}

		// 检测是否还有足够的数据
		if (sizeInBytes < minBufferSize) {
			// Only logs; the short chunk is still written below.
			Log.e("AudioPlayer", "audio data is not enough !");
		}

		Log.d("bbbbb", "player write " + System.currentTimeMillis());
		// write returns the bytes written or a negative error; any mismatch is only logged, and
		// play still returns true.
		if (audioTrack.write(audioData, offsetInBytes, sizeInBytes) != sizeInBytes) {
			Log.e("AudioPlayer", "Could not write all the samples to the audio device !");
		}

		// Writing before play lets the stream-mode track start with data already queued.
		audioTrack.play();

		Log.d("AudioPlayer", "OK, Played " + sizeInBytes + " bytes !");
		return true;
	}

	public boolean startPlayer() {
		// At 44100 Hz stereo 16-bit each frame is 4 bytes, so one second is 176400 bytes.
		return startPlayer(AudioManager.STREAM_MUSIC, 44100,
				AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
	}

	/**
	 * 音频播放器开启方法
	 * 
	 * @param streamType
	 *            AudioManager中定义的音频流类型标识
	 * @param sampleRateInHz
	 *            音频采样率
	 * @param channelConfig
	 *            AudioFormat中定义的音频通道配置标识
	 * @param audioFormat
	 *            AudioFormat中定义的音频格式
	 * @return 是否成功启动
	 */
	public boolean startPlayer(final int streamType, final int sampleRateInHz,
			final int channelConfig, final int audioFormat) {

		if (started) {
			Log.e("AudioPlayer", "Player already started !");
			return false;
		}

		// 获取最小缓冲区大小
		minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz,
				channelConfig, audioFormat);

		// A bad parameter combination returns ERROR_BAD_VALUE instead of a size, and the player
		// stays unstarted.
		if (minBufferSize == AudioTrack.ERROR_BAD_VALUE) {
			Log.e("AudioPlayer", "Invalid parameter !");
			return false;
		}

		Log.d("AudioPlayer", "getMinBufferSize = " + minBufferSize + " bytes !");

		// The buffer is exactly the minimum in MODE_STREAM, so play has to be fed chunks steadily.
		audioTrack = new AudioTrack(streamType, sampleRateInHz, channelConfig,
				audioFormat, minBufferSize, AudioTrack.MODE_STREAM);
		// STATE_UNINITIALIZED
		if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {

			Log.e("AudioPlayer", "AudioTrack initialize fail !");
			// Released on failure so the native track is not held while started stays false.
			audioTrack.release();

			return false;
		}

		started = true;

		Log.d("AudioPlayer", "Start audio player success !");

		return true;
	}

	/**
	 * 停止播放
	 */
	public void stopPlayer() {

		if (!started) {
			return;
		}

		// stop runs only while playing; release follows in either case.
		if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			audioTrack.stop();
		}

		audioTrack.release();

		started = false;

		Log.d("AudioPlayer", "Stop audio player success !");
	}

}
