/* Stand-in for the Yixia VCamera recorder's MediaObject: a recording and the path of its output video. */
package com.yixia.camera.model;

import java.io.Serializable;

public class MediaObject implements Serializable {
    private final String outputVideoPath;

    public MediaObject(String outputVideoPath) {
        this.outputVideoPath = outputVideoPath;
    }

    public String getOutputVideoPath() {
        return outputVideoPath;
    }
}
