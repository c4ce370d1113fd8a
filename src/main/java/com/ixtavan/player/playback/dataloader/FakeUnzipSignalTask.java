/*
 * Builds room data from a directory of already-extracted signal files, with no download. A
 * background step lists the file names into allFiles. A main-thread step then maps all.json,
 * command.json, chatFileInfo.json, the numbered chat files and the .png/.jpg images to local files
 * and sets the result. The two steps share allFiles and failed through the anonymous runnable.
 */
package com.ixtavan.player.playback.dataloader;

import com.ixtavan.player.playback.bean.PBRoomData;
import com.baijiahulian.player.utils.DispatchAsync;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.utils.LPSDKTaskQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FakeUnzipSignalTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {
    private String signalFileDir;

    public FakeUnzipSignalTask(String signalFileDir) {
        super(null);
        this.signalFileDir = signalFileDir;
    }

    @Override
    public void run() {
        DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
            List<String> allFiles;
            boolean failed;

            // Returns the first listed name ending with suffix, or an empty string if none does;
            // matching is by suffix only, not by whole name.
            private String filePathWithSuffix(String suffix) {
                for (String path : allFiles) {
                    if (path.endsWith(suffix))
                        return path;
                }
                return "";
            }

            @Override
            public void runInBackground() {
                allFiles = new ArrayList<>();
                // 获取可用的资源list
                File root = new File(signalFileDir);
                File[] files = root.listFiles();
                // listFiles gives null when the path is not a readable directory. Failure sets
                // both the error and a null result, and failed makes the main step return early.
                if (!root.exists() || files == null) {
                    FakeUnzipSignalTask.this.setError(new LPError(1L, "文件不存在"));
                    FakeUnzipSignalTask.this.setResult(null);
                    failed = true;
                    return;
                }
                for (File f : files) {
                    allFiles.add(f.getName());
                }
            }

            @Override
            public void runInMain() {
                if (failed)
                    return;
                PBRoomData data = new PBRoomData();
                // 拼 roomData 格式
                data.signal = new PBRoomData.Signal();
                data.signal.all = new PBRoomData.FileUrl();
                data.signal.command = new PBRoomData.FileUrl();
                data.signal.chatFileInfo = new PBRoomData.FileUrl();
                data.pptFiles = new HashMap<>();
                // These checks always pass, because the three objects were created just above.
                if (data.signal.all != null)
                    data.signal.all.localFile = new File(signalFileDir, filePathWithSuffix("all.json"));
                if (data.signal.command != null)
                    data.signal.command.localFile = new File(signalFileDir, filePathWithSuffix("command.json"));
                if (data.signal.chatFileInfo != null)
                    data.signal.chatFileInfo.localFile = new File(signalFileDir, filePathWithSuffix("chatFileInfo.json"));
                List<PBRoomData.FileUrl> fileUrls = new ArrayList<>();
                int number = 0;
                File f;
                // Probes chat_0.json, chat_1.json and so on in order, and stops at the first index
                // with no matching file. With chat_0 and chat_2 present, only chat_0 is kept.
                do {
                    f = new File(signalFileDir, filePathWithSuffix(String.format("chat_%d.json", number++)));
                    if (f.isFile()) {
                        PBRoomData.FileUrl chatFile = new PBRoomData.FileUrl();
                        chatFile.localFile = f;
                        // number was already incremented during the probe, so number - 1 is the
                        // index just found.
                        chatFile.name = String.format("chat_%d.json", number - 1);
                        fileUrls.add(chatFile);
                    }
                } while (f.isFile());

                data.signal.chat = fileUrls.toArray(new PBRoomData.FileUrl[fileUrls.size()]);
                for (final String filePath : allFiles) {
                    // Images are keyed by file name, and each value is the file's absolute path.
                    if (filePath.endsWith(".png") || filePath.endsWith(".jpg")) {
                        File file = new File(signalFileDir, filePath);
                        data.pptFiles.put(file.getName(), file.getAbsolutePath());
                    }
                }
                FakeUnzipSignalTask.this.setResult(data);
            }
        });
    }
}
