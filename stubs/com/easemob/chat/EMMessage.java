/* Stand-in for the EaseMob 2.x SDK's EMMessage: an in-memory chat message with typed attributes; Parcelable. */
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.UUID;

/**
 * Holds one message's fields, with a random UUID as its id and its creation time as msgTime.
 * createSendMessage fills in the sender and createReceiveMessage fills in the receiver from
 * EMChatManager's current user, so a message made before any login gets null there. writeToParcel
 * and CREATOR.createFromParcel must use the same field order: type, direct, status, chatType, id,
 * from, to, time, progress, the two flags as ints, attributes, then body. Otherwise every later
 * field reads back shifted.
 */
public class EMMessage implements Parcelable {
    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public enum ChatType {
        Chat
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            EMMessage message = new EMMessage();
            message.type = (Type) in.readSerializable();
            message.direct = (Direct) in.readSerializable();
            message.status = (Status) in.readSerializable();
            message.chatType = (ChatType) in.readSerializable();
            message.msgId = in.readString();
            message.from = in.readString();
            message.to = in.readString();
            message.msgTime = in.readLong();
            message.progress = in.readInt();
            message.unread = in.readInt() != 0;
            message.isAcked = in.readInt() != 0;
            in.readMap(message.attributes, EMMessage.class.getClassLoader());
            message.body = in.readParcelable(MessageBody.class.getClassLoader());
            return message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };

    public Direct direct;
    public Status status = Status.CREATE;
    public boolean isAcked;
    public int progress;
    boolean unread;
    private Type type;
    private ChatType chatType = ChatType.Chat;
    private String msgId = UUID.randomUUID().toString();
    private long msgTime = System.currentTimeMillis();
    private String from;
    private String to;
    private MessageBody body;
    private final HashMap<String, Object> attributes = new HashMap<String, Object>();

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage();
        message.type = type;
        message.direct = Direct.SEND;
        message.from = EMChatManager.getInstance().currentUser;
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage();
        message.type = type;
        message.direct = Direct.RECEIVE;
        message.unread = true;
        message.to = EMChatManager.getInstance().currentUser;
        return message;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setAttribute(String name, int value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    /** An attribute is read back only as the type it was set with. */
    public int getIntAttribute(String name) throws EaseMobException {
        Object value = attributes.get(name);
        if (!(value instanceof Integer)) {
            throw new EaseMobException("no int attribute " + name);
        }
        return (Integer) value;
    }

    public String getStringAttribute(String name) throws EaseMobException {
        Object value = attributes.get(name);
        if (!(value instanceof String)) {
            throw new EaseMobException("no string attribute " + name);
        }
        return (String) value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(type);
        out.writeSerializable(direct);
        out.writeSerializable(status);
        out.writeSerializable(chatType);
        out.writeString(msgId);
        out.writeString(from);
        out.writeString(to);
        out.writeLong(msgTime);
        out.writeInt(progress);
        out.writeInt(unread ? 1 : 0);
        out.writeInt(isAcked ? 1 : 0);
        out.writeMap(attributes);
        out.writeParcelable(body, flags);
    }
}
