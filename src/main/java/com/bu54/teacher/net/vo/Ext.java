/*
 * Builds a flat view of the extra attributes carried by a chat message: sender and tag avatar,
 * nickname, gender and role, a user id, a room id, an ask id, evaluation and content text, and an
 * int type. The EMMessage constructor reads each attribute in its own try block, so one missing or
 * mistyped attribute leaves only its own field unset and the rest still load. The no-argument
 * constructor plus the setters builds the same object by hand.
 */
package com.bu54.teacher.net.vo;

import com.bu54.teacher.util.Utils;
import com.easemob.chat.EMMessage;

import java.io.Serializable;

/**
 * 来源头像和昵称的适配
 */
public class Ext implements Serializable {

    /**
     * Each String field stays null when its attribute cannot be read; type is a primitive int and
     * stays 0 instead.
     */
    private String askId;
    private String avatar;
    private String avatar_new;
    private String extContent;
    private String extEvaluate;
    private String gender;
    private String nickname;
    private String role;
    private String roomid;
    private String tag_avatar;
    private String tag_avatar_new;
    private String tag_gender;
    private String tag_nickname;
    private String tag_role;
    private int type;
    private String user_id;

    /**
     * Leaves every String field null and type at 0 until setters are called.
     */
    public Ext() {

    }

    /**
     * Read failures are printed and caught rather than thrown, so callers must treat null fields
     * as absent attributes; with a null message every direct read throws NullPointerException,
     * which is caught the same way.
     */
    public Ext(EMMessage message) {
        try {
            // The ask id comes from Utils rather than a direct attribute read; any exception it
            // throws is caught here so the other attributes still load.
            this.setAskId(Utils.getAskId(message));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Tried first as an int attribute; if that throws, the string form is parsed, so "3"
            // gives 3, and if parsing also fails, for example on "abc" or a missing attribute,
            // type keeps its default 0.
            type = message.getIntAttribute("type");

        } catch (Exception e) {
            e.printStackTrace();
            // the type may also arrive as a string attribute
            try{
                type = Integer.parseInt(message.getStringAttribute("type"));
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }

        try {
            // Each read from here on follows the same pattern: the attribute with the field's name
            // is copied as a String, and on any exception the field keeps its previous value,
            // which is null in this constructor.
            avatar_new = message.getStringAttribute("avatar_new");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            avatar = message.getStringAttribute("avatar");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            user_id = message.getStringAttribute("user_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            gender = message.getStringAttribute("gender");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            role = message.getStringAttribute("role");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            nickname = message.getStringAttribute("nickname");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The tag_ attributes go into fields separate from the untagged ones; nothing here
            // falls back from one to the other, so a tag field can be null while its plain
            // counterpart is set.
            tag_nickname = message.getStringAttribute("tag_nickname");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tag_avatar = message.getStringAttribute("tag_avatar");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tag_avatar_new = message.getStringAttribute("tag_avatar_new");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tag_gender = message.getStringAttribute("tag_gender");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tag_role = message.getStringAttribute("tag_role");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            extEvaluate = message.getStringAttribute("extEvaluate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            extContent = message.getStringAttribute("extContent");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            roomid = message.getStringAttribute("roomid");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAskId() {
        return askId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_new() {
        return avatar_new;
    }

    public String getExtContent() {
        return extContent;
    }

    public String getExtEvaluate() {
        return extEvaluate;
    }

    public String getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRole() {
        return role;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getTag_avatar() {
        return tag_avatar;
    }

    public String getTag_avatar_new() {
        return tag_avatar_new;
    }

    public String getTag_gender() {
        return tag_gender;
    }

    public String getTag_nickname() {
        return tag_nickname;
    }

    public String getTag_role() {
        return tag_role;
    }

    public int getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_new(String avatar_new) {
        this.avatar_new = avatar_new;
    }

    public void setExtContent(String extContent) {
        this.extContent = extContent;
    }

    public void setExtEvaluate(String extEvaluate) {
        this.extEvaluate = extEvaluate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setTag_avatar(String tag_avatar) {
        this.tag_avatar = tag_avatar;
    }

    public void setTag_avatar_new(String tag_avatar_new) {
        this.tag_avatar_new = tag_avatar_new;
    }

    public void setTag_gender(String tag_gender) {
        this.tag_gender = tag_gender;
    }

    public void setTag_nickname(String tag_nickname) {
        this.tag_nickname = tag_nickname;
    }

    public void setTag_role(String tag_role) {
        this.tag_role = tag_role;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
