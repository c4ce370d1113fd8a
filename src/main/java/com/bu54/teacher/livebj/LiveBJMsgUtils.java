/*
 * Converts live-room messages into LiveBJMsgVO objects and builds the small JSON command strings
 * sent back over the channel. jsonToMsg takes one of two paths. A message with an empty channel is
 * treated as chat text and checked against the shared keyList phrases. A non-empty channel is
 * parsed as JSON for cmd, params and userid. The msgToJson overloads all go through the
 * three-argument form, which fills omitted strings with "" and a missing cmd with -1.
 */
package com.bu54.teacher.livebj;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baijiahulian.livecore.models.imodels.IMessageModel;
import com.bu54.teacher.net.vo.LiveBJMsgVO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveBJMsgUtils {
    /**
     * Phrases, each ending in a backspace character, that are searched for in plain chat text. The
     * list is public and mutable, so reordering it changes which entry is the last one, and that
     * entry is handled differently.
     */
    public static ArrayList<String> keyList = new ArrayList<>();

    static {
        keyList.add("关注了\b");
        keyList.add("送了一个\b");
        keyList.add("分享了直播课程。\b");
        keyList.add("我进入直播课堂啦。\b");
    }

    public static LiveBJMsgVO jsonToMsg(IMessageModel message) {
        LiveBJMsgVO liveBJMsgVO = new LiveBJMsgVO();
        liveBJMsgVO.setFromId(message.getFrom().getNumber());
        liveBJMsgVO.setFromName(message.getFrom().getName());
        String channel = message.getChannel();
        if (TextUtils.isEmpty(channel)) {
            String content = message.getContent();
            for(int i = 0; i<keyList.size(); i++){
                if(content.contains(keyList.get(i))) {
                    // A match on the last phrase never sets the system flag, so a message that
                    // contains only that phrase stays ordinary chat. The first match on any
                    // earlier phrase sets the flag and ends the loop.
                    if(i!=keyList.size()-1) {
                        liveBJMsgVO.setSYS(true);
                        break;
                    }
                }
            }
            liveBJMsgVO.setContent(message.getContent());
        } else {
            try {
                JSONObject object = new JSONObject(channel);
                if (!object.isNull("cmd")) {
                    liveBJMsgVO.setCmd(object.getInt("cmd"));
                }
                if (!object.isNull("params")) {
                    liveBJMsgVO.setParams(object.getString("params"));
                }
                if (!object.isNull("userid")) {
                    liveBJMsgVO.setUserid(object.getString("userid"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed channel JSON returns null rather than a partly filled object, so
                // callers must check for null.
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return liveBJMsgVO;
    }

    public static String msgToJson(int cmd) {
        return msgToJson(cmd, "", "");
    }

    public static String msgToJson(int cmd, @NonNull String params) {
        return msgToJson(cmd, params, "");
    }

    /**
     * Fields are joined without changes, so msgToJson(3, "a", "b") gives
     * {"cmd":3,"params":"a","userid":"b"}.
     */
    public static String msgToJson(int cmd, @NonNull String params, @NonNull String userid) {
        StringBuffer sb = new StringBuffer();

        //{"cmd":0,"params":"0","userid":"0"}
        sb.append("{\"cmd\":").append(cmd).append(",\"params\":\"").append(params).append("\",\"userid\":\"");
        sb.append(userid).append("\"}");

        return sb.toString();
    }

    /**
     * With no command given, cmd is written as -1.
     */
    public static String msgToJson(@NonNull String params) {
        return msgToJson(-1, params, "");
    }

    public static String msgToJson(@NonNull String params, @NonNull String userid) {
        return msgToJson(-1, params, userid);
    }
}
