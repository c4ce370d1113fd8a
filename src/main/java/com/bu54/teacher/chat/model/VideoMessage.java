/*
 * Wraps a video chat message, either built for sending from a local video file and thumbnail or
 * wrapping a received SDK message. The row shows the local thumbnail when that file exists and
 * otherwise loads the thumbnail URL through ImageLoader. Sending uses the inherited picture-send
 * path instead of the plain background send.
 */
package com.bu54.teacher.chat.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;

import com.bu54.teacher.adapter.MessageAdapter;
import com.bu54.teacher.util.ImageLoader;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;

import java.io.File;

/** A short video with its thumbnail picture and length in seconds. */
public class VideoMessage extends SendableMessage {

    public VideoMessage(String videoPath, String thumbPath, int length, String toUser, int type,
                        String nickname, String avatar, String gender, int role) {
        message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
        message.setReceipt(toUser);
        File video = new File(videoPath);
        // The size comes from the local file; a file that does not exist gives a size of 0.
        message.addBody(new VideoMessageBody(video, thumbPath, length, video.length()));
        setAttributes(type, avatar, nickname, gender, role);
    }

    public VideoMessage(EMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(Activity activity, MessageAdapter adapter, MessageAdapter.ViewHolder holder) {
        VideoMessageBody body = (VideoMessageBody) message.getBody();
        String thumb = body.getLocalThumb();
        // A local thumbnail is decoded at full size, without the width limit ImageMessage applies.
        if (thumb != null && new File(thumb).isFile()) {
            holder.iv.setImageBitmap(BitmapFactory.decodeFile(thumb));
        } else {
            ImageLoader.getInstance(activity).DisplayImage(true, body.getThumbnailUrl(), holder.iv);
        }
    }

    @Override
    void send(Activity activity, MessageAdapter adapter, MessageAdapter.ViewHolder holder) {
        // Replaces the default background send with the same picture-sending routine that image
        // messages use.
        sendPictureMessage(activity, holder);
    }

    @Override
    public String getMessageDigest(Context context) {
        return "[视频]";
    }
}
