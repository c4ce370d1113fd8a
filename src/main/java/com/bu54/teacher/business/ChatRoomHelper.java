/*
 * Singleton created on the first getInstance call, exposing createChatRoom for the teacher side,
 * which takes a room id.
 */
package com.bu54.teacher.business;

/**
 * 直播课程创建聊天房间
 */
public class ChatRoomHelper {

    private static ChatRoomHelper chatRoomHelperInstance = null;

    private ChatRoomHelper() {
    }

    /**
     * Later calls return the same instance that the first call created.
     */
    public static ChatRoomHelper getInstance() {
        if (chatRoomHelperInstance == null) {
            chatRoomHelperInstance = new ChatRoomHelper();
        }
        return chatRoomHelperInstance;
    }

    /**
     * 教师端 创建聊天室
     */
    public void createChatRoom(String roomId) {
    }
}
