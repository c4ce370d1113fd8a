/* Stand-in for the Tencent cloud upload SDK's Const. */
package com.tencent.upload;

public class Const {
    public enum FileType {
        Video
    }
}
