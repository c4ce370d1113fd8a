/*
 * Queue task that downloads one chat segment, chosen by index from the room data's chat list, into
 * dir through the given loader. On success it stores the downloaded file back into that same chat
 * entry and publishes the shared room data as its result. On failure it sets the error instead.
 */
package com.ixtavan.player.playback.dataloader;

import com.ixtavan.player.playback.bean.PBRoomData;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.utils.LPSDKTaskQueue;

import java.io.File;

public class ChatSegmentDownloadTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {

    private PBRoomData mRoomData;
    private PBDataLoader mDataLoader;
    private int index;
    private File dir;

    public ChatSegmentDownloadTask(PBRoomData taskData, int index, File dir, PBDataLoader loader) {
        super(null);
        this.mRoomData = taskData;
        this.index = index;
        this.mDataLoader = loader;
        this.dir = dir;
    }

    @Override
    public void run() {
        // index must lie within signal.chat. The result is set only later, inside the loader
        // callback.
        mDataLoader.downloadSignalFile(mRoomData.signal.chat[index].url, dir, new PBDataLoader.PBDataLoadCallback<File>() {
            @Override
            public void onFailure(LPError error) {
                setError(error);
            }

            @Override
            public void onSuccess(File localFile) {
                mRoomData.signal.chat[index].localFile = localFile;
                setResult(mRoomData);
            }
        });
    }
}
