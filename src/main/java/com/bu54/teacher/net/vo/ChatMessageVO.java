/*
 * Converts between a chat SDK message (EMMessage) and a serializable record of it. The constructor
 * copies sender, recipient, id, chat type and time from an EMMessage, and wraps the rest in a
 * Payload. toEMMessage goes the other way: it reads only the first entry of payload.getBodies() to
 * choose the message type and body, and copies the ext fields into message attributes. toEMMessage
 * returns null when GlobalCache has no account. Otherwise it needs from, payload, its ext and at
 * least one body to be set.
 */
package com.bu54.teacher.net.vo;

import com.bu54.teacher.util.GlobalCache;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.io.Serializable;

public class ChatMessageVO implements Serializable{

	private String from;
	
	private String to;
	
	private String msg_id;
	
	private String chat_type;
	
	private long timestamp;
	
	/**
	 * These defaults are present in every instance. type can be replaced through setType, but
	 * client_type has no accessor in this class.
	 */
	private String type = "chatmessage";
	
	private String client_type = "teacher";

	private Payload payload;
	
	public ChatMessageVO(){
		
	}
	
	/**
	 * chat_type is stored as the enum constant's name, for example "Chat". The Payload is built
	 * from the whole message, so bodies and ext come from the same source as the header fields.
	 */
	public ChatMessageVO(EMMessage message){
		from = message.getFrom();
		to = message.getTo();
		msg_id = message.getMsgId();
		chat_type = message.getChatType().name();
		setTimestamp(message.getMsgTime());
		payload = new Payload(message);
	}

	public String getChat_type() {
		return chat_type;
	}

	public String getFrom() {
		return from;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public Payload getPayload() {
		return payload;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getTo() {
		return to;
	}

	public String getType() {
		return type;
	}

	public void setChat_type(String chat_type) {
		this.chat_type = chat_type;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public void setPayload(Payload payload) {
		this.payload = payload;
	}

	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setType(String type) {
		this.type = type;
	}

	
	/**
	 * Matches the body type string against constant names exactly. Anything else falls back to
	 * TXT, including null, lower-case "txt" or "LOCATION", so such bodies are rebuilt as text.
	 */
	private EMMessage.Type getMessageType(String type){
		if(EMMessage.Type.TXT.name().equals(type)){
			return EMMessage.Type.TXT;
			
		}else if(EMMessage.Type.IMAGE.name().equals(type)){
			return EMMessage.Type.IMAGE;
		}else if(EMMessage.Type.VOICE.name().equals(type)){
			return EMMessage.Type.VOICE;
		}
		return EMMessage.Type.TXT;
	}
	
	/**
	 * Only remote references are set (file name, URL and secret), so the image must still be
	 * fetched before it can be shown.
	 */
	private MessageBody handleImageMessage(Body body){
		ImageMessageBody messageBody = new ImageMessageBody();
		messageBody.setFileName(body.getFilename());
		messageBody.setRemoteUrl(body.getUrl());
		messageBody.setSecret(body.getSecret());
		return messageBody;
	}
	
	private MessageBody handleTextMessage(Body body){
		return new TextMessageBody(body.getMsg());
	}
	
	/**
	 * The voice body starts with an empty-path File and the body's length. Its remote URL is read
	 * from the payload's first body, which in toEMMessage is the same body passed in as the
	 * argument.
	 */
	private MessageBody handleVoiceMessage(Body body){
		VoiceMessageBody voiceMessageBody = new VoiceMessageBody(new File(""),body.getLength());
		voiceMessageBody.setRemoteUrl(payload.getBodies().get(0).getUrl());
		voiceMessageBody.setSecret(body.getSecret());
		voiceMessageBody.setFileName(body.getFilename());
		return voiceMessageBody;
	}
	
	/**
	 * Returns null when no account is cached. Callers must handle that before using the message.
	 */
	public EMMessage toEMMessage(){
		if(GlobalCache.getInstance().getAccount()==null){
			return null;
		}
		EMMessage message;
		// Compares from with the logged-in chat user name, so from must be non-null here. Messages
		// sent by the current user become SEND and all others RECEIVE; both are marked read.
		if(from.equals(GlobalCache.getInstance().getAccount().getChatUsername())){
			message = EMMessage.createSendMessage(getMessageType(payload.getBodies().get(0).getType()));
			message.direct = EMMessage.Direct.SEND;
			message.setUnread(false);
			
		}else{
			message = EMMessage.createReceiveMessage(getMessageType(payload.getBodies().get(0).getType()));
			message.setUnread(false);
			message.direct = EMMessage.Direct.RECEIVE;
		}
		// The receipt target and the recipient are both set from to.
		message.setReceipt(to);
		message.setFrom(from);
		message.setTo(to);
		
		message.setMsgId(msg_id);
		
		// Always Chat, whatever chat_type holds.
		message.setChatType(EMMessage.ChatType.Chat);
		
		message.setMsgTime(timestamp);
		// Each ext attribute is added only when it is non-null, so an absent value leaves the
		// attribute missing rather than set to null.
		if(payload.getExt().getAskId()!=null){
			message.setAttribute("askId",payload.getExt().getAskId());
		}
		
		if(payload.getExt().getAvatar()!=null){
			message.setAttribute("avatar",payload.getExt().getAvatar());
		}
		if(payload.getExt().getGender()!=null){
			message.setAttribute("gender",payload.getExt().getGender());
		}
		
		if(payload.getExt().getNickname()!=null){
			message.setAttribute("nickname",payload.getExt().getNickname());
		}
		
		if(payload.getExt().getAvatar_new()!=null){
			message.setAttribute("avatar_new",payload.getExt().getAvatar_new());
		}
		if(payload.getExt().getRole()!=null){
			message.setAttribute("role",payload.getExt().getRole());
		}
		
		if(payload.getExt().getTag_avatar()!=null){
			message.setAttribute("tag_avatar",payload.getExt().getTag_avatar());
		}
		if(payload.getExt().getTag_gender()!=null){
			message.setAttribute("tag_gender",payload.getExt().getTag_gender());
		}
		
		if(payload.getExt().getTag_nickname()!=null){
			message.setAttribute("tag_nickname",payload.getExt().getTag_nickname());
		}
		
		if(payload.getExt().getTag_avatar_new()!=null){
			message.setAttribute("tag_avatar_new",payload.getExt().getTag_avatar_new());
		}
		
		if(payload.getExt().getTag_role()!=null){
			message.setAttribute("tag_role",payload.getExt().getTag_role());
		}
		if(payload.getExt().getExtEvaluate()!=null){
			message.setAttribute("extEvaluate",payload.getExt().getExtEvaluate());
		}
		if(payload.getExt().getExtContent()!=null){
			message.setAttribute("extContent",payload.getExt().getExtContent());
		}
		
		// Unlike the other ext fields, type is set with no null check.
		message.setAttribute("type",payload.getExt().getType());
		if(payload.getExt().getUser_id()!=null){
			message.setAttribute("user_id",payload.getExt().getUser_id());
		}
		
		message.setType(getMessageType(payload.getBodies().get(0).getType()));
		MessageBody body;
		// getMessageType only returns IMAGE, VOICE or TXT, so exactly one branch runs. Media
		// messages start INPROGRESS because their content is still remote, while text is complete
		// and so SUCCESS.
		if(EMMessage.Type.IMAGE == message.getType()){
			message.status = EMMessage.Status.INPROGRESS;
			body = handleImageMessage(payload.getBodies().get(0));
			message.addBody(body);
		}else if(EMMessage.Type.VOICE == message.getType()){
			message.status = EMMessage.Status.INPROGRESS;
			body = handleVoiceMessage(payload.getBodies().get(0));
			message.addBody(body);
		}else if(EMMessage.Type.TXT == message.getType()){
			message.status = EMMessage.Status.SUCCESS;
			body = handleTextMessage(payload.getBodies().get(0));
			message.addBody(body);
		}
		
		return message;
		
	}
}
