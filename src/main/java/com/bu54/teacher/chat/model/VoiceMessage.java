/*
 * Wraps a voice chat message and plays it. The row shows the length followed by a double quote
 * mark and attaches a click listener. Playback uses one static MediaPlayer shared by every
 * VoiceMessage, so starting a voice releases whatever was playing. While a voice plays,
 * ChatActivity.playMsgId and the static fields of VoicePlayClickListener record the current
 * message; stopPlayVoice clears them and refreshes the adapter.
 */
package com.bu54.teacher.chat.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bu54.teacher.adapter.MessageAdapter;
import com.bu54.teacher.chat.activity.ChatActivity;
import com.bu54.teacher.chat.utils.VoicePlayClickListener;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

/** A recorded voice message; tapping the row plays it, one voice at a time. */
public class VoiceMessage extends SendableMessage {
    /**
     * Static, so at most one voice plays across all messages; it is released through stopPlayer
     * before being replaced.
     */
    private static MediaPlayer player;

    public VoiceMessage(String filePath, String length, String toUser, int type, String nickname, String avatar,
                        String gender, int role) {
        message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        message.setReceipt(toUser);
        // The length must be a decimal integer string; anything else throws NumberFormatException.
        message.addBody(new VoiceMessageBody(new File(filePath), Integer.parseInt(length)));
        setAttributes(type, avatar, nickname, gender, role);
    }

    public VoiceMessage(EMMessage message) {
        this.message = message;
    }

    private VoiceMessageBody body() {
        return (VoiceMessageBody) message.getBody();
    }

    @Override
    public void showMessage(Activity activity, MessageAdapter adapter, MessageAdapter.ViewHolder holder) {
        // A length of 5, for example, is shown as 5".
        holder.tv_chatcontent.setText(body().getLength() + "\"");
        // The same ImageView is passed as both the voice image and the animation image.
        holder.ll_container.setOnClickListener(new VoicePlayClickListener(this, holder.iv, holder.iv, adapter, activity));
    }

    public void playAudio(Activity activity, ImageView voiceImage, ImageView animationImage, final BaseAdapter adapter) {
        String path = body().getLocalUrl();
        // This check runs before the current player is touched, so a missing file leaves any
        // playing voice running.
        if (path == null || !new File(path).isFile()) {
            Toast.makeText(activity, "语音文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // After release, the previous player's completion callback does not run; the shared
        // playing state below is simply overwritten for the new message.
        stopPlayer();
        final ImageView voice = voiceImage;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            player.setDataSource(path);
            // prepare is synchronous; a bad path or format lands in the catch, which releases the
            // half-built player.
            player.prepare();
        } catch (Exception e) {
            stopPlayer();
            Toast.makeText(activity, "语音播放失败", Toast.LENGTH_SHORT).show();
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On normal completion, stops the animation on the voice image, clears the shared
                // state and refreshes the list.
                stopPlayVoice(voice, adapter);
            }
        });
        player.start();
        ChatActivity.playMsgId = getMsgId();
        VoicePlayClickListener.isPlaying = true;
        VoicePlayClickListener.currentPlayListener = new VoicePlayClickListener(this, voiceImage, animationImage, adapter, activity);
        // The animation starts only if the image currently holds an AnimationDrawable.
        Drawable d = animationImage.getDrawable();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).start();
        }
    }

    public void stopPlayVoice(ImageView voiceImage, BaseAdapter adapter) {
        stopPlayer();
        Drawable d = voiceImage.getDrawable();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).stop();
        }
        ChatActivity.playMsgId = null;
        VoicePlayClickListener.isPlaying = false;
        VoicePlayClickListener.currentPlayListener = null;
        // The refresh lets rows redraw against the cleared playMsgId.
        adapter.notifyDataSetChanged();
    }

    private static void stopPlayer() {
        if (player != null) {
            // release frees the native player, and the null lets later calls skip it.
            player.release();
            player = null;
        }
    }

    @Override
    public String getMessageDigest(Context context) {
        return "[语音]";
    }
}
