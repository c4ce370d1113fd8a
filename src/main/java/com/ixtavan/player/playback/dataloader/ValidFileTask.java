/*
 * Checks that the video and signal files exist, then hashes the signal file off the main thread.
 * The digest is compared with the package MD5 carried by the previous task's PBRoomData, and that
 * object is passed on unchanged when they match. Only the signal file's content is verified; the
 * video file is checked for existence alone.
 */
package com.ixtavan.player.playback.dataloader;

import com.ixtavan.player.playback.LivePlaybackSDK;
import com.ixtavan.player.playback.bean.PBRoomData;
import com.baijiahulian.player.utils.DispatchAsync;
import com.ixtavan.player.playback.util.MD5;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.utils.LPSDKTaskQueue;

import java.io.File;

public class ValidFileTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {
    private File mVideoFile;
    private File mSignalFile;

    public ValidFileTask(File videoFile, File signalFile) {
        super(null);
        mSignalFile = signalFile;
        mVideoFile = videoFile;
    }

    @Override
    public void run() {
        if (mVideoFile == null || mSignalFile == null || !mVideoFile.exists() || !mSignalFile.exists()) {
            setError(new LPError(LivePlaybackSDK.PB_Error_Code_FILE_NOT_EXISTS, "视频或信令文件不存在"));
            return;
        }

        //对计算md5为很耗时的操作, 且线程安全, 故而在子线程中执行, 在切回ui线程进行资源的回调.
        DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
            String fileMd5;

            @Override
            public void runInBackground() {
                fileMd5 = MD5.getFileMD5(mSignalFile);
            }

            @Override
            public void runInMain() {
                // This task must follow one whose result is a PBRoomData with packageSignal filled
                // in, since the cast and field access depend on it. A null digest never equals the
                // expected string and ends as the corrupted-file error.
                PBRoomData roomData = (PBRoomData) getPreviousTaskItem().getResult();
                if (roomData.packageSignal.packageMD5.equals(fileMd5)) {
                    setResult(roomData);
                } else {
                    setError(new LPError(LivePlaybackSDK.PB_Error_Code_UNINVALID_FILE, "信令文件已损坏"));
                }
            }
        });
    }
}
