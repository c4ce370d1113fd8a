/*
 * Wraps a command message, whose text comes from the body's action string. showStatus maps send
 * status to the spinner and failure icon, and showMessage draws nothing.
 */
package com.bu54.teacher.chat.model;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.view.View;

import com.bu54.teacher.adapter.MessageAdapter;
import com.bu54.teacher.adapter.MessageAdapter.ViewHolder;
import com.bu54.teacher.chat.utils.SmileUtils;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CMDMessage extends Bu54Message {

	public CMDMessage(EMMessage message) {
		this.message = message;
	}


	@Override
	public void showStatus(Activity activity, MessageAdapter adapter,
			ViewHolder holder) {
		// Statuses other than these three, such as CREATE, leave the views as they are.
		switch (message.status) {
		case SUCCESS:
			holder.pb.setVisibility(View.GONE);
			holder.staus_iv.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.pb.setVisibility(View.GONE);
			holder.staus_iv.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			holder.staus_iv.setVisibility(View.GONE);
			holder.pb.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	@Override
	public void showMessage(Activity activity, MessageAdapter adapter,
			ViewHolder holder) {
		
	}

	@Override
	public Spannable getSummary(Context context) {
		return SmileUtils.getSmiledText(context, getMessageDigest(context));
	}

	@Override
	public String getMessageDigest(Context context) {
		if(message == null){
			return "";
		}

		String action="";

		action = ((CmdMessageBody)message.getBody()).action;

		// Types 0 and 10 carry plain action text. Any other type is parsed as JSON and its "msg"
		// field is returned; for example, {"msg":"hi"} gives "hi". Invalid JSON or a missing "msg"
		// field falls back to the raw action.
		int type = getType();
		if(0 == type || 10 == type){
			return action;
		} else {
			try{
				JSONObject json = new JSONObject(action);
				return json.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} return action;

	}

	@Override
	public void save() {


	}

}
