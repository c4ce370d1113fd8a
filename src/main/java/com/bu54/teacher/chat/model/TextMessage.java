/*
 * Wraps a text chat message. getMessageDigest is the single source of the displayed text: plain
 * text is returned as is, while text starting with "{" is parsed as JSON and its "msg" is used.
 * Both the chat row and the conversation summary pass that digest through
 * SmileUtils.getSmiledText.
 */
package com.bu54.teacher.chat.model;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.widget.TextView;

import com.bu54.teacher.adapter.MessageAdapter;
import com.bu54.teacher.chat.utils.SmileUtils;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

/** A text message. System notices carry a JSON text ({"title","msg","code"}) and show its "msg". */
public class TextMessage extends SendableMessage {

    public TextMessage(String text, String toUser, int type, String nickname, String avatar, String gender, int role) {
        message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setReceipt(toUser);
        message.addBody(new TextMessageBody(text));
        setAttributes(type, avatar, nickname, gender, role);
    }

    public TextMessage(EMMessage message) {
        this.message = message;
    }

    private String getText() {
        return ((TextMessageBody) message.getBody()).getMessage();
    }

    /**
     * Unlike the digest, this throws on any text that is not a JSON object.
     */
    public JSONObject getMessageJson(Context context) throws JSONException {
        return new JSONObject(getText());
    }

    @Override
    public void showMessage(Activity activity, MessageAdapter adapter, MessageAdapter.ViewHolder holder) {
        holder.tv_chatcontent.setText(SmileUtils.getSmiledText(activity, getMessageDigest(activity)), TextView.BufferType.SPANNABLE);
    }

    @Override
    public Spannable getSummary(Context context) {
        return SmileUtils.getSmiledText(context, getMessageDigest(context));
    }

    @Override
    public String getMessageDigest(Context context) {
        String text = getText();
        // Only a leading brace triggers parsing; e.g. {"msg":"hi"} yields "hi", while "hi {x}" is
        // shown unchanged.
        if (text != null && text.startsWith("{")) {
            try {
                return new JSONObject(text).getString("msg");
            } catch (JSONException e) {
                return text;
            }
        }
        // A body with no text yields an empty string rather than null.
        return text == null ? "" : text;
    }
}
