package com.bu54.teacher.manager;

import android.content.Context;

import com.bu54.teacher.chat.model.Bu54Conversation;
import com.bu54.teacher.chat.model.Bu54Message;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.net.vo.TeacherProfileVO;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * Singleton that holds the latest split of chat conversations into followed and other lists. Both
 * lists are rebuilt only through handNormalMessage2Category.
 */
public class MessageManager {
    private static MessageManager instance = null;
    private ArrayList<Bu54Conversation> followConversations = new ArrayList<Bu54Conversation>();
    private ArrayList<Bu54Conversation> otherConversations = new ArrayList<Bu54Conversation>();

    private MessageManager() {
    }

    /**
     * Only appends to the two lists, so the caller clears them first. Every conversation starts in
     * otherConversations and moves to followConversations when its user name equals a follow
     * entry's user_id.
     */
    private void categorizeConversations(List<TeacherProfileVO> follow) {

        // 用户57始终算作关注对象
        TeacherProfileVO systemUser = new TeacherProfileVO();
        systemUser.setUser_id("57");
        // This writes into the caller's list, so the list passed in grows by one entry on every
        // call.
        follow.add(systemUser);
        ArrayList<Bu54Conversation> list = loadConversationsWithRecentChat();
        otherConversations.addAll(list);
        for (int i = 0; i < follow.size(); i++) {
            TeacherProfileVO tpvo = follow.get(i);
            for (int j = 0; j < list.size(); j++) {
                Bu54Conversation bc = list.get(j);
                String userName = bc.getUserName();
                // Each follow entry must have a non-null user_id, or this throws
                // NullPointerException.
                if (tpvo.getUser_id().equals(userName)) {
                    followConversations.add(bc);
                    otherConversations.remove(bc);
                }
            }
        }

        sortConversationsByTime(followConversations);

        sortConversationsByTime(otherConversations);

    }

    // List排序，最新的会话在前
    private static void sortConversationsByTime(List<Bu54Conversation> conversationList) {
        Collections.sort(conversationList, new Comparator<Bu54Conversation>() {
            @Override
            public int compare(Bu54Conversation con1, Bu54Conversation con2) {
                Bu54Message con2LastMessage = con2.getLastMessage();
                Bu54Message con1LastMessage = con1.getLastMessage();
                try {
                    if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) { //判断会话的最后一条消息时间相等
                        return 0;
                    }
                    if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {//判断消息的时间戳的大小
                        return 1;
                    } else {
                        return -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }
            }
        });
    }

    public static MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    /**
     * 获取最近联系人及陌生人所有会话
     */
    public static ArrayList<Bu54Conversation> loadConversationsWithRecentChat() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // 过滤掉messages size为0的conversation
        ArrayList<Bu54Conversation> list = new ArrayList<Bu54Conversation>();
        for (EMConversation conversation : conversations.values()) {
            if (conversation.getAllMessages().size() != 0) {
                Bu54Conversation ec = new Bu54Conversation(conversation);
                list.add(ec);
            }
        }
        sortConversationsByTime(list);
        return list;
    }

    public void clear() {
        followConversations.clear();
        otherConversations.clear();
    }

    //设置消息未读状态
    public void flagMsgUnRead(Bu54Conversation conversation) {
        if (conversation == null)
            return;
        EMConversation emConversation = conversation.getConversation();
        if (emConversation == null)
            return;

        try {
            Field unreadMsgCount = emConversation.getClass().getDeclaredField("unreadMsgCount");
            unreadMsgCount.setAccessible(true);
            unreadMsgCount.setInt(emConversation, unreadMsgCount.getInt(emConversation) + 1);
            Method saveMsg = emConversation.getClass().getDeclaredMethod("saveUnreadMsgCount", int.class);
            saveMsg.setAccessible(true);
            // The value saved is read back after the increment, so it is the new count.
            saveMsg.invoke(emConversation, unreadMsgCount.getInt(emConversation));
            unreadMsgCount.setAccessible(false);
            saveMsg.setAccessible(false);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    public Bu54Conversation getConversation(String userName) {
        // Builds a new wrapper on each call, so two calls for the same user give different
        // objects.
        return new Bu54Conversation(EMChatManager.getInstance().getConversation(userName));
    }

    /**
     * Returns the internal list itself, not a copy, so its contents change whenever
     * handNormalMessage2Category runs.
     */
    public synchronized ArrayList<Bu54Conversation> geteMConversationNormalFollow() {
        return followConversations;
    }

    public synchronized ArrayList<Bu54Conversation> geteMConversationNormalOther() {
        return otherConversations;
    }

    /**
     * If the database returns null, nothing is cleared and the previous split stays in place.
     */
    public synchronized void handNormalMessage2Category(Context context) {
        List<TeacherProfileVO> follow = MetaDbManager.getInstance(context).getFollow();
        if (follow != null) {
            followConversations.clear();
            otherConversations.clear();
            categorizeConversations(follow);
        }
    }

}
