/*
 * Static helpers that reach the AV audio control through QavsdkControl's shared context:
 * registering an audio-data callback, setting a data format, setting an output-mode delegate, and
 * toggling output mode and speaker. The toggles keep their state in the static fields
 * AudioOutputMode and speaker and flip them after each SDK call. Every helper except the empty
 * setAudioDataVolume dereferences getAVContext() directly, so the AV context has to exist first.
 * The trailing static buffers are only declared; no method here reads them.
 */
package com.bu54.teacher.live.utils;

import android.os.Environment;

import com.bu54.teacher.live.avcontrollers.QavsdkControl;
import com.bu54.teacher.util.LogUtil;
import com.tencent.av.sdk.AVAudioCtrl;

public class AudioTestUtil {

	/**
	 * Data-source ids passed to the SDK; this class registers the callback on 6 and sets the
	 * format on 1.
	 */
	public static final int AUDIO_DATA_SOURCE_MIC = 0;//同G.729编码前的PCM 单通道
	public static final int AUDIO_DATA_SOURCE_MIXTOSEND = 1;//同上，但各声源已经混响去噪处理 单通道
	public static final int AUDIO_DATA_SOURCE_SEND = 2;//同G.729编码后发送的数据
	public static final int AUDIO_DATA_SOURCE_MIXTOPLAY = 3;//同G.729解码后发送的数据，但各声源已经混响去噪处理 双通道
	public static final int AUDIO_DATA_SOURCE_PLAY = 4;//同G.729解码前，但各声源已经混响去噪处理 单通道
	public static final int AUDIO_DATA_SOURCE_NETSTREM= 5;//同AUDIO_DATA_SOURCE_MIC 单通道
	public static final int AUDIO_DATA_SOURCE_VOICEDISPOSE = 6;
	public static final int AUDIO_DATA_SOURCE_END = 7;
	
	/**
	 * Starts false, so the first switchSpeaker call enables the speaker.
	 */
	public static  boolean speaker = false;
	/**
	 * Starts at 1, the speaker value, so the first switchAudioOutputMode call moves to headset.
	 */
	public static int AudioOutputMode = 1;//外放为1，耳机为0
	public static final int OUTPUT_MODE_HEADSET = 0;
	public static final int OUTPUT_MODE_SPEAKER = 1;
	
	public static void registAudioDataCallback() {
		QavsdkControl.getInstance().getAVContext().getAudioCtrl()
				.registAudioDataCallback(AUDIO_DATA_SOURCE_VOICEDISPOSE,
						new AVAudioCtrl.RegistAudioDataCompleteCallback() {
							// Returns 0 and does nothing with the frame, so registering hooks
							// source 6 without reading its data.
							@Override
							protected int onComplete(AVAudioCtrl.AudioFrame audioFrame, int dataSrc) {
								return 0;
							}
						});
	}
	public static void setAudioDataFormat() {
		// 48000 Hz, 2 channels and 16 bits give 192000 bytes per second of audio in this format.
		AVAudioCtrl.AudioFrameDesc audioFormat =  new AVAudioCtrl.AudioFrameDesc();
		audioFormat.srcTye = 1;
		audioFormat.sampleRate = 48000;
		audioFormat.channelNum = 2;
		audioFormat.bits = 16;
		
        // The format applies to source 1, AUDIO_DATA_SOURCE_MIXTOSEND, not to source 6 registered
        // above.
        QavsdkControl.getInstance().getAVContext().getAudioCtrl().setAudioDataFormat(AUDIO_DATA_SOURCE_MIXTOSEND, audioFormat);
        LogUtil.d("bbbb", "setAudioDataFormat");
	}
	public static void setAudioDataVolume() {
	}
	public static void setDelegate() {
		// The delegate only logs output-mode changes and does not update AudioOutputMode.
		QavsdkControl.getInstance().getAVContext().getAudioCtrl().setDelegate(new AVAudioCtrl.Delegate() {
			@Override
			protected void onOutputModeChange(int outputMode) {
				LogUtil.d("bbbb", "onOutputModeChange outputMode = "+outputMode);
				
			}
		});
        
	}
	public static void switchAudioOutputMode() {
		if(AudioOutputMode == OUTPUT_MODE_SPEAKER){
			// Passes the headset constant 0 to the SDK, then records it so the next call goes back
			// to speaker.
			QavsdkControl.getInstance().getAVContext().getAudioCtrl().setAudioOutputMode(OUTPUT_MODE_HEADSET);
			AudioOutputMode = OUTPUT_MODE_HEADSET;
			LogUtil.d("bbbb", "audioOutputMode headset");
		}else{
			QavsdkControl.getInstance().getAVContext().getAudioCtrl().setAudioOutputMode(OUTPUT_MODE_SPEAKER);
			AudioOutputMode = OUTPUT_MODE_SPEAKER;
			LogUtil.d("bbbb", "audioOutputMode speaker");
		}
	}
	public static void switchSpeaker() {
		if(speaker){
			QavsdkControl.getInstance().getAVContext().getAudioCtrl().enableSpeaker(false);
			LogUtil.d("bbbb", "disable speaker");
		}else{
			QavsdkControl.getInstance().getAVContext().getAudioCtrl().enableSpeaker(true);
			LogUtil.d("bbbb", "enable speaker");
		}
		// Flipped after the call, so speaker holds the state just applied.
		speaker = !speaker;
	}
	
	public static final int bufferNum = 1000;
	/**
	 * 1920*10*3*80 gives 4608000 bytes, the size of transData.
	 */
	public static final int totalBufferLength = 1920*10*3*80;
	/**
	 * Built once at class load from the external storage directory; no method here opens it.
	 */
	private static String musicPath = Environment.getExternalStorageDirectory()+"/test/music/music_small.mp3";
	public static Object[] dataMusic = new Object[bufferNum];
	public static int indexPaly = 0;
	public static int index2 = 0;
	public static byte[] transData = new byte[totalBufferLength];
	public static int copyNum = 0;
	public static int copyDataPostion = 0;
	public static int copyTotalByte = 0;
	public static int transNum = 0;
	public static int transPosition = 0;
	public static int transTotalByte = 0;
}
