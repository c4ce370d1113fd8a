/*
 * Click handler for a voice message bubble that allows only one recording to play at a time, using
 * the static isPlaying flag and currentPlayListener shared by all instances. Clicking the message
 * that is playing, matched by ChatActivity.playMsgId, stops it. Clicking another message stops the
 * current one and then starts this one.
 */
package com.bu54.teacher.chat.utils;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bu54.teacher.chat.activity.ChatActivity;
import com.bu54.teacher.chat.model.Bu54Message;
import com.bu54.teacher.chat.model.VoiceMessage;

public class VoicePlayClickListener implements View.OnClickListener {

	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;

	VoiceMessage voiceMessage;
	ImageView animationImage, voiceImage;
	Activity activity;
	private BaseAdapter adapter;

	public VoicePlayClickListener(Bu54Message voiceMessage,
			ImageView voiceImage, ImageView animationImage, BaseAdapter adapter,
			Activity activity) {
		// The message must be a VoiceMessage; the cast throws ClassCastException for any other
		// Bu54Message.
		this.voiceMessage = (VoiceMessage) voiceMessage;
		this.animationImage = animationImage;
		this.adapter = adapter;
		this.voiceImage = voiceImage;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) { //如果当前正在播放录音
			if (ChatActivity.playMsgId != null && ChatActivity.playMsgId.equals(voiceMessage.getMsgId())) {
				currentPlayListener.stopPlayVoice();
				return;
			} else {
				currentPlayListener.stopPlayVoice();
			}
		}
		// Playback gets both image views and the adapter so the voice message can update the
		// bubble while it plays.
		voiceMessage.playAudio(activity, voiceImage, animationImage, adapter);

	}

	public void stopPlayVoice() {
		voiceMessage.stopPlayVoice(voiceImage, adapter);
	}

}
