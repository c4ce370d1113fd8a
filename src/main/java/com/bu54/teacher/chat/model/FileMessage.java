/*
 * Sends and displays a generic file message. One constructor builds an outgoing SDK message with a
 * file body and stamps the profile attributes on it; the other wraps an existing message.
 * showMessage shows the file's name and size and makes a tap open the local copy or the download
 * screen. For sent messages it defers to showStatus, which polls upload progress every 500 ms
 * while the message is in progress and starts a send for any other unfinished status.
 */
package com.bu54.teacher.chat.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.View;
import android.widget.Toast;

import com.bu54.teacher.adapter.MessageAdapter;
import com.bu54.teacher.adapter.MessageAdapter.ViewHolder;
import com.bu54.teacher.chat.activity.ShowNormalFileActivity;
import com.bu54.teacher.chat.utils.SmileUtils;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.TextFormater;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.util.FileUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 文件消息
 *
 */
public class FileMessage extends Bu54Message {

    /**
     * Only builds the message; sending starts later, when showStatus sees the new message's
     * status.
     */
    public FileMessage(String filePath, String toUser, int type, String nickname, String avatar, String gender, int role){
        // create a file message object
        message = EMMessage.createSendMessage(EMMessage.Type.FILE);
        // set to user
        message.setReceipt(toUser);

        // add message body
        NormalFileMessageBody body = new NormalFileMessageBody(new File(filePath));
        message.addBody(body);

        // Stamps sender and peer profile attributes so that the receiver can show names and
        // avatars.
        setAttributes(type, avatar, nickname, gender, role);
    }



    public FileMessage(EMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(final Activity activity, final MessageAdapter adapter, final ViewHolder holder) {
        final NormalFileMessageBody body = (NormalFileMessageBody) message.getBody();
        // Captured once at bind time; the click handler and the download-state label both check
        // this same path.
        final String localUrl= body.getLocalUrl();
        holder.tv_file_name.setText(body.getFileName());
        holder.tv_file_size.setText(TextFormater.getDataSize(body.getFileSize()));
        holder.ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(localUrl);
                // With no local copy, the body is passed to ShowNormalFileActivity, which is
                // expected to fetch it.
                if (file != null && file.exists()) {
                    // 文件存在，直接打开
                    FileUtils.openFile(file, activity);
                } else {
                	activity.startActivity(new Intent(activity, ShowNormalFileActivity.class)
                	.putExtra("msgbody", body));
                }
            }

        });
        // Received files only show whether a local copy exists; status handling applies only to
        // sent files.
        if (message.direct == EMMessage.Direct.RECEIVE) {
            System.err.println("it is receive msg");
            File file = new File(localUrl);
            if (file != null && file.exists()) {
                holder.tv_file_download_state.setText("已下载");
            } else {
                holder.tv_file_download_state.setText("未下载");
            }

        } else {
            // "it is send msg";
            showStatus(activity, adapter, holder);
        }

    }

    @Override
    public void showStatus(final Activity activity, final MessageAdapter adapter, final ViewHolder holder) {
        switch (message.status) {
            case SUCCESS:
                // INVISIBLE, not GONE, keeps the row's layout width stable.
                holder.pb.setVisibility(View.INVISIBLE);
                holder.tv.setVisibility(View.INVISIBLE);

                holder.staus_iv.setVisibility(View.INVISIBLE);
                break;
            case FAIL:
                holder.pb.setVisibility(View.INVISIBLE);
                holder.tv.setVisibility(View.INVISIBLE);
                holder.staus_iv.setVisibility(View.VISIBLE);
                break;
            case INPROGRESS:
                // One timer per message id, so rebinding a row while the upload runs does not
                // start a second poller. The entry is removed when the poller cancels, so a resent
                // message gets a new timer.
                if(timers.containsKey(message.getMsgId())){
                    break;
                }
                // set a timer
                Timer timer = new Timer();
                timers.put(message.getMsgId(), timer);
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                holder.pb.setVisibility(View.VISIBLE);
                                holder.tv.setVisibility(View.VISIBLE);
                                holder.tv.setText(message.progress + "%");
                                if(message.status ==EMMessage.Status.SUCCESS){
                                    holder.pb.setVisibility(View.INVISIBLE);
                                    holder.tv.setVisibility(View.INVISIBLE);
                                } else if(message.status ==EMMessage.Status.FAIL){
                                    holder.pb.setVisibility(View.INVISIBLE);
                                    holder.tv.setVisibility(View.INVISIBLE);
                                    holder.staus_iv.setVisibility(View.VISIBLE);
                                    Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Still in progress, so the timer keeps running; only success
                                    // or failure ends it.
                                    return;
                                }
                                // Removed before cancelling so that a later bind or resend can
                                // start a new poller for the same id.
                                timers.remove(message.getMsgId());
                                timer.cancel();
                            }
                        });
                    }
                }, 0, 500);
                break;
            default:
                // Covers CREATE, including a message reset by resendMsg, so binding a new or reset
                // sent file starts its upload.
                sendMsgInBackground(activity, adapter, holder);
        }
    }

    @Override
    public Spannable getSummary(Context context) {
        // The summary is always the same localized "file" label, passed through the emoji
        // formatter.
        return SmileUtils.getSmiledText(context, getStringResource(context, R.string.file));
    }

    @Override
    public String getMessageDigest(Context context) {
        if (message == null) {
            return "";
        }
        return getStringResource(context, R.string.file);
    }

    @Override
    public void save() {

    }

}
