/*
 * Checks whether the app may use the camera and microphone. On Android 6.0 (M) and above it reads
 * the granted state from PackageManager; below that it proves access by opening the camera and
 * starting an audio recording. Each failed check shows a notice dialog through
 * showPermissionDialog and returns false, and success shows nothing. The recording probe reads the
 * audio settings from shared static fields, and all checks share the single static dialog
 * reference.
 */
package com.bu54.teacher.util;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.bu54.teacher.view.CustomDialog;

public class PermissionUtils {

    // 音频获取源
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    // 采样率
    public static int sampleRateInHz = 44100;
    // 设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    // 音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    // 缓冲区字节大小
    public static int bufferSizeInBytes = 0;

    /**
     * Holds the most recent notice dialog, and through it the Context it was built with, until
     * that dialog is dismissed.
     */
    private static CustomDialog mDialogPermission;

    public static boolean checkAudioRecordPermission(Context context) {
        // bufferSizeInBytes is recomputed on each call from the current static sample rate,
        // channel and format, so changing those fields also changes the probe's buffer.
        bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
        // Opening the recorder is the test itself. A startRecording that throws
        // IllegalStateException counts as no microphone access, and the recorder is released
        // before the dialog shows.
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            audioRecord.release();
            LogUtil.e(e.getMessage());
            showPermissionDialog(context, "请在系统设置-应用程序权限管理设置麦克风使用权限！");
            return false;
        }

        // Starting without an exception is not taken as success. Only a recorder actually in
        // RECORDSTATE_RECORDING passes, and it is stopped and released so the microphone is free
        // for real use.
        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
            audioRecord.release();
        } else {
            audioRecord.release();
            showPermissionDialog(context, "请在系统设置-应用程序权限管理设置麦克风使用权限！");
            return false;
        }

        return true;
    }

    /**
     * Opens camera 0 and round-trips its parameters. Any exception, including no camera being
     * available, gives false with a dialog. An opened camera is released on every path.
     */
    public static boolean checkCameraPermission(Context context) {
        Camera camera = null;
        try {
            // Camera.open(int) exists from Gingerbread on; older systems use the no-argument open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                camera = Camera.open(0);
            } else {
                camera = Camera.open();
            }
            // The parameter round trip makes the probe touch the device, so a failure there also
            // counts as denied.
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
            }
            LogUtil.e(e.getMessage());
            showPermissionDialog(context, "请在系统设置-应用程序权限管理设置相机使用权限！");
            return false;
        }

        // Reached only when opening and the parameter round trip succeeded, so camera is non-null
        // here.
        camera.release();
        return true;
    }

    public static boolean checkLivePermission(Context context) {
        // From M on, grants are read without opening any hardware. Camera is checked first, so if
        // both are denied only the camera notice appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PackageManager pm = context.getPackageManager();

            int cameraPermission = pm.checkPermission(Manifest.permission.CAMERA, context.getPackageName());
            int audioRecordPermission = pm.checkPermission(Manifest.permission.RECORD_AUDIO, context.getPackageName());

            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(context, "请在系统设置-应用程序权限管理设置相机使用权限！");
                return false;
            }

            if (audioRecordPermission != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(context, "请在系统设置-应用程序权限管理设置麦克风使用权限！");
                return false;
            }

            if (cameraPermission != PackageManager.PERMISSION_GRANTED || audioRecordPermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else {
            // Below M the devices are probed. && short-circuits, so a failed camera probe skips
            // the microphone probe and only one dialog is shown.
            if (checkCameraPermission(context) && checkAudioRecordPermission(context)) {
                return true;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Each call replaces the static dialog reference, and any dismissal clears it. A touch outside
     * the dialog also dismisses it.
     */
    private static void showPermissionDialog(Context context, String message) {
        mDialogPermission = new CustomDialog.Builder(context)
                .setTitle("提示", true).setMessage(message)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the shared reference directly when the button is pressed.
                        if (dialog != null) {
                            dialog.dismiss();
                            mDialogPermission = null;
                        }
                    }
                }).create();
        mDialogPermission.setCanceledOnTouchOutside(true);
        mDialogPermission.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Each call replaces the reference, so this identity check keeps an older dialog
                // dismissed later from clearing the newer one.
                if (mDialogPermission == dialog) {
                    mDialogPermission = null;
                }
            }
        });
        mDialogPermission.show();
    }
}
