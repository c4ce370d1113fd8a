/*
 * Wraps an image chat message, either built for sending from a local file or wrapping a received
 * SDK message. The row shows the local picture, decoded at a fixed width, when that file exists,
 * and otherwise loads the remote URL through ImageLoader. Sending uses the inherited picture-send
 * path instead of the plain background send.
 */
package com.bu54.teacher.chat.model;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.bu54.teacher.adapter.MessageAdapter;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.UploadUtil;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;

import java.io.File;

/** A picture message; the row shows the local file, or the remote picture when there is none. */
public class ImageMessage extends SendableMessage {
    /**
     * Target width passed to both the local decoder and the remote loader, so the picture has the
     * same size from either source.
     */
    private static final int THUMB_WIDTH = 200;

    public ImageMessage(String imagePath, String toUser, int type, String nickname, String avatar, String gender, int role) {
        message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        message.setReceipt(toUser);
        message.addBody(new ImageMessageBody(new File(imagePath)));
        setAttributes(type, avatar, nickname, gender, role);
    }

    public ImageMessage(EMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(Activity activity, MessageAdapter adapter, MessageAdapter.ViewHolder holder) {
        ImageMessageBody body = (ImageMessageBody) message.getBody();
        // A null local path, or one that is not an existing file, falls back to the remote URL.
        File local = body.getLocalUrl() == null ? null : new File(body.getLocalUrl());
        if (local != null && local.isFile()) {
            holder.iv.setImageBitmap(UploadUtil.decodeFile(Uri.fromFile(local), activity, THUMB_WIDTH));
        } else {
            ImageLoader.getInstance(activity).DisplayImage(true, body.getRemoteUrl(), holder.iv, THUMB_WIDTH);
        }
    }

    @Override
    void send(Activity activity, MessageAdapter adapter, MessageAdapter.ViewHolder holder) {
        // Replaces the default background send of the base class with its picture-sending routine.
        sendPictureMessage(activity, holder);
    }

    @Override
    public String getMessageDigest(Context context) {
        return "[图片]";
    }
}
