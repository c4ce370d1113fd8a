/*
 * Runs after a task that produced room data. In the background it hands the command file and the
 * chat segments to the engine. It then publishes the same room data on the main step.
 */
package com.ixtavan.player.playback.dataloader;

import com.ixtavan.player.playback.bean.PBRoomData;
import com.baijiahulian.player.utils.DispatchAsync;
import com.ixtavan.player.sae.SAEngine;
import com.ixtavan.player.sae.file.MsgFileSegment;
import com.baijiahulian.livecore.utils.LPSDKTaskQueue;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.FileReader;

public class PrepareSignalTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {
    private SAEngine mSAEngine;
    private PBRoomData mRoomData;

    public PrepareSignalTask(SAEngine SAEngine) {
        super(null);
        mSAEngine = SAEngine;
    }


    @Override
    public void run() {
        // The previous task's result must be a PBRoomData with signal set; it is shared as-is, not
        // copied here.
        mRoomData = (PBRoomData) getPreviousTaskItem().getResult();
        DispatchAsync.dispatchAsync(new DispatchAsync.DispatchRunnable() {
            @Override
            public void runInBackground() {
                // Without chat files, the engine gets only the command file.
                if (mRoomData.signal.chat == null) {
                    mSAEngine.prepare(mRoomData.signal.command.localFile, null);
                } else {
                    Gson gson = new Gson();
                    JsonReader reader = null;
                    try {
                        reader = new JsonReader(new FileReader(mRoomData.signal.chatFileInfo.localFile));
                        ChatFileItem[] chatFileItems = gson.fromJson(reader, ChatFileItem[].class);
                        // chatFileInfo must list exactly one offset pair per chat file. A
                        // mismatch, e.g. 3 entries for 2 files, throws and falls back to the
                        // command file alone, as does any read or parse error.
                        if (chatFileItems == null || chatFileItems.length != mRoomData.signal.chat.length)
                            throw new IllegalArgumentException();
                        MsgFileSegment[] segments = new MsgFileSegment[chatFileItems.length];
                        for (int i = 0; i < chatFileItems.length; ++i) {
                            // Pairs are matched by position: entry i gives the offsets for
                            // chat[i].
                            segments[i] = new MsgFileSegment(chatFileItems[i].startOffset, chatFileItems[i].endOffset, mRoomData.signal.chat[i].localFile);
                        }
                        mSAEngine.prepare(mRoomData.signal.command.localFile, segments);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mSAEngine.prepare(mRoomData.signal.command.localFile, null);
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }

            @Override
            public void runInMain() {
                // The result is set even after the fallback, so no error is reported from this
                // task.
                setResult(mRoomData);
            }
        });
    }
}
