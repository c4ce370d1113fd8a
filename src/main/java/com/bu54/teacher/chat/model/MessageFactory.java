/*
 * Maps an SDK message's type to the matching app wrapper class, handing the message to that
 * class's one-argument constructor.
 */
package com.bu54.teacher.chat.model;

import com.easemob.chat.EMMessage;

/** Wraps an SDK chat message in the app's message class for its type. */
public class MessageFactory {

    public static Bu54Message getMessage(EMMessage message) {
        switch (message.getType()) {
            case IMAGE:
                return new ImageMessage(message);
            case VOICE:
                return new VoiceMessage(message);
            case VIDEO:
                return new VideoMessage(message);
            case LOCATION:
                return new LocationMessage(message);
            case FILE:
                return new FileMessage(message);
            case CMD:
                return new CMDMessage(message);
            // Any type not listed above, including plain text, becomes a TextMessage, so a new SDK
            // type would be shown as text.
            default:
                return new TextMessage(message);
        }
    }
}
