package com.baijiahulian.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J95: the player's queued file logger. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BJFileLogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static List<String> linesWhenCount(File f, int count) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            List<String> lines = f.exists() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : null;
            if ((lines != null && lines.size() >= count) || System.currentTimeMillis() > deadline) {
                return lines;
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void startEmptiesTheFileWritesQueuedLinesAndStopDropsLaterOnes() throws Exception {
        File log = tmp.newFile("player.log");
        Files.write(log.toPath(), "old\n".getBytes(StandardCharsets.UTF_8));
        BJFileLog.d(BJFileLogTest.class, "T", "before start");
        String path = BJFileLog.getLogFilePath();
        BJFileLog.setLogFilePath(log.getAbsolutePath());
        BJFileLog.start();
        try {
            BJFileLog.e(BJFileLogTest.class, "Tag", "first");
            BJFileLog.i(null, "Tag", "second");
            List<String> lines = linesWhenCount(log, 2);
            assertEquals(2, lines.size());
            assertTrue(lines.get(0), lines.get(0).endsWith("/com.baijiahulian.player E/Tag: first"));
            assertTrue(lines.get(1), lines.get(1).endsWith("/ I/Tag: second"));
        } finally {
            BJFileLog.stop();
            BJFileLog.setLogFilePath(path);
        }
        assertFalse(BJFileLog.isRunning());
        BJFileLog.w(BJFileLogTest.class, "Tag", "after stop");
        assertEquals(2, Files.readAllLines(log.toPath(), StandardCharsets.UTF_8).size());
    }
}
