package com.bu54.teacher.chat.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message (AMR) into the app's chat audio folder. While recording, the handler
 * gets a message every 100 ms whose what is the microphone level 0..13.
 */
public class VoiceRecorder {
    /** Returned by stopRecoding when nothing could be recorded (no microphone permission). */
    private static final int NO_PERMISSION = -1011;
    private final Handler handler;
    private MediaRecorder recorder;
    private boolean recording;
    private long startTime;
    private File file;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts recording a new file for toUser; appKey is not used. */
    public String startRecording(String appKey, String toUser, Context context) throws IOException {
        release();
        file = null;
        File dir = new File(context.getFilesDir(), "chat/audio");
        dir.mkdirs();
        file = new File(dir, getVoiceFileName(toUser));
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(8000);
        recorder.setAudioEncodingBitRate(64);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recorder.start();
        recording = true;
        startTime = System.currentTimeMillis();
        handler.post(levelReporter);
        return file.getAbsolutePath();
    }

    private final Runnable levelReporter = new Runnable() {
        @Override
        public void run() {
            if (recording && recorder != null) {
                handler.sendEmptyMessage(recorder.getMaxAmplitude() * 13 / 0x7FFF);
                handler.postDelayed(this, 100);
            }
        }
    };

    public boolean isRecording() {
        return recording;
    }

    /** Stops and deletes the recording. */
    public void discardRecording() {
        release();
        if (file != null && file.exists()) {
            file.delete();
        }
        file = null;
    }

    /** Stops and returns the length in seconds, 0 when under a second, NO_PERMISSION when empty. */
    public int stopRecoding() {
        if (!release() || file == null || !file.exists() || file.length() == 0) {
            return NO_PERMISSION;
        }
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    private boolean release() {
        boolean ok = recorder != null;
        recording = false;
        handler.removeCallbacks(levelReporter);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                ok = false;
            }
            recorder.release();
            recorder = null;
        }
        return ok;
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    /** Name of the current recording's file, or a new one for toUser. */
    public String getVoiceFileName(String toUser) {
        return file != null ? file.getName() : toUser + System.currentTimeMillis() + ".amr";
    }
}
