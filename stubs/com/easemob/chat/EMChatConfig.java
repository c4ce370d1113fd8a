/* Stand-in for the EaseMob 2.x SDK's EMChatConfig: only its environment enum is used. */
package com.easemob.chat;

public class EMChatConfig {
    public enum EMEnvMode {
        EMSandboxMode
    }
}
