/* Stand-in for the replay engine's MsgFileSegment: one downloaded chat-signal file and the time span it covers. */
package com.ixtavan.player.sae.file;

import java.io.File;

public class MsgFileSegment {
    public int endOffset;
    public File localFile;

    public MsgFileSegment(int startOffset, int endOffset, File localFile) {
        this.endOffset = endOffset;
        this.localFile = localFile;
    }
}
