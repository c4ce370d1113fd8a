/*
 * Extracts a downloaded .tar.gz signal package into an output directory on a background thread.
 * Back on the main thread it builds a PBRoomData whose signal entries and picture map point at the
 * extracted files. The entry names that unTar returns are the only index used: filePathWithSuffix
 * matches wanted file names against them, and the picture map is filtered from them. A failed or
 * empty extraction becomes an LPError on the task. resolveEntry checks every entry path, and an
 * entry that would land outside the output directory fails the extraction.
 */
package com.ixtavan.player.playback.dataloader;

import android.text.TextUtils;

import com.ixtavan.player.playback.bean.PBRoomData;
import com.baijiahulian.player.utils.DispatchAsync;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.utils.LPSDKTaskQueue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.utils.IOUtils;

public class UnzipSignalTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {
    private File mSignalFile;
    private File mOutDir;

    public UnzipSignalTask(File signal, File dir) {
        super(null);
        mSignalFile = signal;
        mOutDir = dir;
    }

    @Override
    public void run() {
        //对解压缩为很耗时的操作, 且线程安全, 故而在子线程中执行, 在切回ui线程进行资源的回调.
        DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
            // Entry names from unTar in archive order, directories included; written by
            // runInBackground and read by runInMain and filePathWithSuffix, and null when
            // extraction threw.
            List<String> allFiles;

            @Override
            public void runInBackground() {
                try {
                    // Any IOException lands in the catch and leaves allFiles null, including the
                    // one resolveEntry throws for an entry path outside the output directory.
                    allFiles = unTar(mSignalFile, mOutDir.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                    allFiles = null;
                }
            }

            @Override
            public void runInMain() {
                // Every signal slot is allocated before the failure check, so the built object has
                // non-null FileUrl holders in both branches; only the success branch fills in
                // their files.
                PBRoomData roomData = new PBRoomData();
                roomData.signal = new PBRoomData.Signal();
                roomData.signal.all = new PBRoomData.FileUrl();
                roomData.signal.command = new PBRoomData.FileUrl();
                roomData.signal.chatFileInfo = new PBRoomData.FileUrl();
                roomData.signal.expression = new PBRoomData.FileUrl();
                roomData.signal.expressionDir = new PBRoomData.FileUrl();
                roomData.pptFiles = new HashMap<>();

                // An archive with no entries is treated the same as one that failed to extract.
                if (allFiles == null || allFiles.size() == 0) {
                    setError(new LPError(1, "数据文件解压失败，请检查文件完整性"));
                } else {
                    if (roomData.signal.all != null) {
                        roomData.signal.all.localFile = new File(mOutDir, filePathWithSuffix("all.json"));
                    }
                    if (roomData.signal.command != null) {
                        roomData.signal.command.localFile = new File(mOutDir, filePathWithSuffix("command.json"));
                    }
                    if (roomData.signal.chatFileInfo != null) {
                        roomData.signal.chatFileInfo.localFile = new File(mOutDir, filePathWithSuffix("chatFileInfo.json"));
                    }
                    if (roomData.signal.expression != null) {
                        // This is empty when no entry ends in expression.json, and that case
                        // leaves localFile null.
                        String expressionJsonPath = filePathWithSuffix("expression.json");
                        if (TextUtils.isEmpty(expressionJsonPath)) {
                            roomData.signal.expression.localFile = null;
                        } else {
                            roomData.signal.expression.localFile = new File(mOutDir, expressionJsonPath);
                        }
                    }
                    if (roomData.signal.expressionDir != null) {
                        // Tar directory entries carry a trailing separator, so this suffix finds
                        // the expression folder entry itself; the lookup runs twice, once to test
                        // and once to build the File.
                        if (TextUtils.isEmpty(filePathWithSuffix("expression" + File.separator))) {
                            roomData.signal.expressionDir.localFile = null;
                        } else {
                            roomData.signal.expressionDir.localFile = new File(mOutDir, filePathWithSuffix("expression" + File.separator));
                        }
                    }
                    // Probes chat_0.json, chat_1.json and so on, stopping at the first index with
                    // no regular file. With chat_0 and chat_1 present and chat_2 missing, chat
                    // holds two entries and the loop ends with i at 3; a chat_3 after the gap is
                    // never seen.
                    File chatFile;
                    int i = 0;
                    List<PBRoomData.FileUrl> chatList = new ArrayList<>();
                    do {
                        chatFile = new File(mOutDir, filePathWithSuffix(String.format("chat_%d.json", i)));
                        if (chatFile.isFile()) {
                            PBRoomData.FileUrl fileUrl = new PBRoomData.FileUrl();
                            fileUrl.localFile = chatFile;
                            fileUrl.name = String.format("chat_%d.json", i);
                            chatList.add(fileUrl);
                        }
                        i++;
                    } while (chatFile.isFile());
                    roomData.signal.chat = chatList.toArray(new PBRoomData.FileUrl[chatList.size()]);

                    // Each .png or .jpg entry whose path does not contain expression goes into
                    // pptFiles keyed by its bare file name, so two pictures with the same name in
                    // different folders leave only the later one in archive order.
                    for (String file : allFiles) {
                        if (file.endsWith(".png") || file.endsWith(".jpg")) {
                            if (!file.contains("expression")) {
                                File ppt = new File(mOutDir, file);
                                roomData.pptFiles.put(ppt.getName(), ppt.getAbsolutePath());
                            }
                        }
                    }
                }
                setResult(roomData);
            }
            private String filePathWithSuffix(String suffix) {
                // Returns the first entry in archive order whose name ends with suffix, or an
                // empty string when none does; all.json also matches an entry such as
                // dir/all.json.
                for (String path : allFiles) {
                    if (path.endsWith(suffix)) return path;
                }
                return "";
            }
        });
    }

    /**
     * Writes each entry of the .tar.gz under path and returns all entry names in archive order,
     * directories included. path is created first; a file entry in a subdirectory that no earlier
     * entry created makes FileOutputStream throw.
     */
    static List<String> unTar(File file, String path) throws IOException {
        FileInputStream fileIn = new FileInputStream(file);
        TarArchiveInputStream tarIn = null;
        try {
            tarIn = new TarArchiveInputStream(new GzipCompressorInputStream(fileIn));

            TarArchiveEntry entry = tarIn.getNextTarEntry();
            List<String> out = new ArrayList<>();
            // The base directory is made before the loop so that top-level file entries already
            // have a parent directory to be written into.
            new File(path).mkdirs();
            while (entry != null) {
                if (entry.isDirectory()) { //是目录
                    resolveEntry(path, entry.getName()).mkdirs();
                } else {
                    OutputStream os = new FileOutputStream(resolveEntry(path, entry.getName()));
                    try {
                        // Copies only the current entry's bytes, since the tar stream reports end
                        // of data at the entry boundary.
                        IOUtils.copy(tarIn, os);
                    } finally {
                        os.close();
                    }
                }
                // Directory names are recorded too, which is what lets runInMain find the
                // expression folder.
                out.add(entry.getName());
                entry = tarIn.getNextTarEntry();
            }
            return out;
        } finally {
            // tarIn wraps fileIn, and fileIn is also closed on its own so it is released when the
            // tar stream could not be built.
            if (tarIn != null) tarIn.close();
            fileIn.close();
        }
    }

    /**
     * Resolves name under path and throws IOException when its canonical form leaves the base
     * directory, so an entry such as ../x is refused before anything is written.
     */
    private static File resolveEntry(String path, String name) throws IOException {
        File target = new File(path, name);
        String basePath = new File(path).getCanonicalPath();
        // The trailing separator keeps a sibling like /data/out2 from passing as inside /data/out;
        // basePath already ends with one only when it is the filesystem root.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        String targetPath = target.getCanonicalPath();
        // Equality lets an entry that resolves to the base itself, such as ./, through.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
        return target;
    }

}
