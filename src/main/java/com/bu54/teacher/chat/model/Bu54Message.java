/*
 * Wraps one chat SDK message and reads back the profile attributes that setAttributes stores on
 * it, falling back to an empty string or zero when an attribute is missing or unreadable.
 * Direction decides which set is read: received messages use the plain keys, and sent messages use
 * the "tag_" keys. setAttributes fills the plain keys from the logged-in teacher's profile and the
 * "tag_" keys from the peer details passed in. Subclasses render one kind of message through
 * showMessage and showStatus. The shared helpers here start an asynchronous send, update the row's
 * ViewHolder on the UI thread when the SDK calls back, and report send duration and outcome to the
 * analytics agent. The timers map is state that subclasses share to keep at most one progress
 * poller per message id.
 */
package com.bu54.teacher.chat.model;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.bu54.teacher.adapter.MessageAdapter;
import com.bu54.teacher.adapter.MessageAdapter.ViewHolder;
import com.bu54.teacher.chat.utils.CommonUtils;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.util.GlobalCache;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;

public abstract class Bu54Message {
    /**
     * The wrapped SDK message, assigned by each subclass constructor; nearly every method here
     * dereferences it without a null check, so it must be set before any accessor or view helper
     * is called.
     */
    EMMessage message;
    private String desc;
    /**
     * Whether the row should show a timestamp; it stays false until setHasTime is called.
     */
    private boolean hasTime;
    // 按消息id保存的进度刷新定时器
    protected Map<String, Timer> timers = new Hashtable<String, Timer>();

    public static final String IMAGE_DIR = "chat/image/";
    public static final String VOICE_DIR = "chat/audio/";
    public static final String VIDEO_DIR = "chat/video";

    /**
     * Returns "" when no nickname attribute can be read; the exception is printed, not rethrown.
     */
    public String getNickName(Bu54Conversation conversation){
        String nickname = "";
        if(conversation != null){//如果是正常会话
        	// The two fixed conversation user names return fixed labels before the message is read
        	// at all.
        	if("xiaoshi".equals(conversation.getUserName())){//如果是客服的消息
        		return "老师好客服";
        	}else if("57".equals(conversation.getUserName())){//如果是系统消息
        		return "系统消息";
        	}
            // A received message carries the sender's own "nickname"; a sent one carries the
            // peer's name under "tag_nickname", so in both cases the other party's name is shown.
            if (EMMessage.Direct.RECEIVE == message.direct){
                //接收的消息
                try {
                    nickname = message.getStringAttribute("nickname");
                } catch(Exception ex){
                    ex.printStackTrace();
                }
            } else {
                //发出的消息
                try {
                    nickname = message.getStringAttribute("tag_nickname");
                } catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        } else {
            // Without a conversation, isSelf picks the key, and the fixed-name labels above are
            // not applied.
            if(isSelf() == false){
                try {
                    nickname = message.getStringAttribute("nickname");
                } catch(Exception ex){
                    ex.printStackTrace();
                }
            } else {
                try {
                    nickname = message.getStringAttribute("tag_nickname");
                } catch(Exception ex){
                    ex.printStackTrace();
                }
            }

        }return nickname;

    }


    /**
     * Each branch tries the "_new" key first and falls back to the older key only when that value
     * is missing or empty. For example, a sent message with tag_avatar_new "" and tag_avatar
     * "a.png" returns "a.png".
     */
    public String getAvatar(Bu54Conversation conversation){
        String avatar = "";
        if(conversation == null){
            if(isSelf() == false){
                try {
                    // A failure here is swallowed without a trace because the fallback key is
                    // tried next.
                    avatar = message.getStringAttribute("avatar_new");
                } catch(Exception ex){
                }
                if(! TextUtils.isEmpty(avatar)){
                    return avatar;
                }
                try {
                    avatar = message.getStringAttribute("avatar");
                } catch(Exception ex){
                    ex.printStackTrace();
                }
            } else {
                try {
                	avatar = message.getStringAttribute("tag_avatar_new");
                } catch(Exception ex){
                }
                if(! TextUtils.isEmpty(avatar)){
                    return avatar;
                }
                try {
                	avatar = message.getStringAttribute("tag_avatar");
                } catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        } else {//如果传入的是正常会话
        	if("xiaoshi".equals(conversation.getUserName())){//如果是客服的消息
        		// For the two fixed conversation user names, a fixed image path is returned in
        		// place of any attribute on the message.
        		return "/img/kefu.png";
        	}else if("57".equals(conversation.getUserName())){//如果是系统消息
        		return "/img/xitong1.png";
        	}
        	if(isSelf() == false){
                try {
                    avatar = message.getStringAttribute("avatar_new");
                } catch(Exception ex){
                }
                if(! TextUtils.isEmpty(avatar)){
                    return avatar;
                }
                try {
                    avatar = message.getStringAttribute("avatar");
                } catch(Exception ex){
                    ex.printStackTrace();
                }
            } else {
                try {
                	avatar = message.getStringAttribute("tag_avatar_new");
                } catch(Exception ex){
                }
                if(! TextUtils.isEmpty(avatar)){
                    return avatar;
                }
                try {
                	avatar = message.getStringAttribute("tag_avatar");
                } catch(Exception ex){
                    ex.printStackTrace();
                }
            }

        }return avatar;

    }



    /**
     * These plain lookups ignore direction and return "" when the attribute is absent, so callers
     * cannot tell an unset value from an empty one.
     */
    public String getUserId(){
        try {
            return message.getStringAttribute("user_id");
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return "";
    }

    public String getTeacherId(){
        try {
            return message.getStringAttribute("teacher_id");
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Direction picks "gender" for received messages and "tag_gender" for sent ones; "" when
     * absent.
     */
    public String getGender(){
        boolean isSelf = isSelf();
        if(isSelf == false){
            try {
                return message.getStringAttribute("gender");
            } catch(Exception ex){
                ex.printStackTrace();
            }
        } else {
            try {
                return message.getStringAttribute("tag_gender");
            } catch(Exception ex){
                ex.printStackTrace();
            }
        } return "";
    }

    /**
     * setAttributes writes role 1 and a tag_role of 1 or 2, so 0 here means the attribute was
     * never set by it.
     */
    public int getRole(){
        boolean isSelf = isSelf();
        if(isSelf == false){
            try {
                return message.getIntAttribute("role");
            } catch(Exception ex){
                ex.printStackTrace();
            }
        } else {
            try {
                return message.getIntAttribute("tag_role");
            } catch(Exception ex){
                ex.printStackTrace();
            }
        } return 0;
    }

    public String getRoomId(){
        try {
            return message.getStringAttribute("roomid");
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return "";
    }


    public String getTeacherName(){
        try {
            return message.getStringAttribute("teacher_name");
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return "";
    }

    public String getCardIds(){
        try {
            return message.getStringAttribute("ids");
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return "";
    }

    public String getOrderId(){
        try {
            return message.getStringAttribute("order_id");
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return "";
    }


    /**
     * The type may have been stored as an int or as a numeric string, so both are tried. For
     * example, an int 3 returns 3, the string "3" also returns 3, and a missing or non-numeric
     * value returns 0. Both failures are printed.
     */
    public int getType(){
        try {
            return message.getIntAttribute("type");
        } catch(Exception ex){
            ex.printStackTrace();
        } try {
            return Integer.parseInt(message.getStringAttribute("type"));
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }


    /**
     * Log tag used by sendPictureMessage.
     */
    protected final String TAG = "Message";


    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    /**
     * 显示消息内容
     *
     * @param activity
     * @param adapter
     * @param holder
     */
    public abstract void showMessage(final Activity activity,
                                     final MessageAdapter adapter, final ViewHolder holder);

    /**
     * 显示消息状态
     *
     * @param activity
     * @param adapter
     * @param holder
     */
    public abstract void showStatus(final Activity activity,
                                    final MessageAdapter adapter, final ViewHolder holder);

    public abstract Spannable getSummary(Context context);

    /***
     * 获取消息摘要
     */
    public abstract String getMessageDigest(Context context);

    /***
     * 保存消息
     */
    public abstract void save();

    /**
     * Resolves a string resource through the given context; shared by subclass summaries and
     * digests.
     */
    String getStringResource(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public EMMessage getMessage() {
        return message;
    }

    /**
     * True only once the SDK has marked the send as failed.
     */
    public boolean isSendFail() {
        return EMMessage.Status.FAIL == message.status;
    }
    
    /**
     * Resetting to CREATE makes the next status binding fall into FileMessage.showStatus's default
     * branch, which sends the message again.
     */
    public void resendMsg(){
    	message.status = EMMessage.Status.CREATE;
    }

    /**
     * Sent messages count as self; this choice selects the "tag_" attribute keys in the getters
     * above.
     */
    public boolean isSelf() {
        return EMMessage.Direct.SEND == message.direct;
    }

    /**
     * The first message (null lastMsg) always shows a time. Otherwise a time is shown only when
     * the gap in milliseconds exceeds five minutes (5 * 60 * 1000). A gap of exactly five minutes,
     * or a negative gap from an older message, shows none.
     */
    public void setHasTime(EMMessage lastMsg) {
        if (lastMsg == null) {
            hasTime = true;
        } else {
            // For example, messages at 600000 ms and 960000 ms differ by 360000 ms, which is more
            // than 300000, so a time is shown.
            long l = this.message.getMsgTime() - lastMsg.getMsgTime();
            if (l > 5 * 60 * 1000) {
                hasTime = true;
            } else {
                hasTime = false;
            }
        }
    }

    public boolean getHasTime() {
        return hasTime;
    }

    public long getMsgTime() {
        return message.getMsgTime();
    }

    public String getMsgId() {
        return message.getMsgId();
    }

    public String getSender() {
        return message.getFrom();
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 发送event到umeng
     *
     * @param activity
     * @param startTime
     */
    protected void sendEvent2Umeng(final Activity activity,
                                   final long startTime) {
        // Runs on the UI thread and reads message.status at that moment, so it should be called
        // after the SDK has settled the status. Elapsed milliseconds are cast to int for both the
        // value and the duration event.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long times = System.currentTimeMillis() - startTime;
                Map<String, String> params = new HashMap<String, String>();
                params.put("status", message.status == EMMessage.Status.SUCCESS ? "success"
                        : "failure");
                // TXT and LOCATION share the text event; FILE and CMD messages fall through the
                // switch and report nothing.
                switch (message.getType()) {
                    case TXT:
                    case LOCATION:
                        MobclickAgent.onEventValue(activity, "text_msg", params,
                                (int) times);
                        MobclickAgent
                                .onEventDuration(activity, "text_msg", (int) times);
                        break;
                    case IMAGE:
                        MobclickAgent.onEventValue(activity, "img_msg", params,
                                (int) times);
                        MobclickAgent
                                .onEventDuration(activity, "img_msg", (int) times);
                        break;
                    case VOICE:
                        MobclickAgent.onEventValue(activity, "voice_msg", params,
                                (int) times);
                        MobclickAgent.onEventDuration(activity, "voice_msg",
                                (int) times);
                        break;
                    case VIDEO:
                        MobclickAgent.onEventValue(activity, "video_msg", params,
                                (int) times);
                        MobclickAgent.onEventDuration(activity, "video_msg",
                                (int) times);
                        break;
                }
            }
        });
    }

    /**
     * 发送消息并接收回调后的处理逻辑,适用于文本,文件,语音
     *
     * @param activity
     * @param adapter
     * @param holder
     */
    protected void sendMsgInBackground(final Activity activity,
                                       final MessageAdapter adapter, final ViewHolder holder) {
        // Hide the failure icon and show the spinner before sending, so a resent message no longer
        // looks failed.
        holder.staus_iv.setVisibility(View.GONE);
        holder.pb.setVisibility(View.VISIBLE);
        final long start = System.currentTimeMillis();
        // 调用sdk发送异步发送消息
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                sendEvent2Umeng(activity, start);
                updateSendedView(activity, adapter, holder);
            }

            @Override
            public void onError(int code, String error) {
                sendEvent2Umeng(activity, start);
                updateSendedView(activity, adapter, holder);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * 更新视图
     *
     * @param activity
     * @param adapter
     * @param holder
     */
    protected void updateSendedView(final Activity activity,
                                    final MessageAdapter adapter, final ViewHolder holder) {
        // Posted to the UI thread because the views and the adapter must be touched there.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Video rows hide their progress text once sending ends, whatever the outcome.
                if (message.getType() == EMMessage.Type.VIDEO) {
                    holder.tv.setVisibility(View.GONE);
                }
                if (message.status == EMMessage.Status.FAIL) {
                    Toast.makeText(
                            activity,
                            activity.getString(R.string.send_fail)
                                    + activity.getString(R.string.connect_failuer_toast),
                            Toast.LENGTH_SHORT).show();
                }
                // 刷新bubble以及状态
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 记录消息创建时客户信息
     */
    public void setAttributes(int type, String avatar, String nickName, String gender, int role ){

        // Plain keys describe the logged-in teacher and "tag_" keys describe the peer given as
        // arguments; the getters above pick one set by direction. Call this before sending so that
        // the receiver gets the attributes.
        message.setAttribute("type", type);
        // With no account or no teacher detail, the sender fields are written as empty strings so
        // that the readers find a value, not a missing key.
        if(GlobalCache.getInstance().getAccount() == null || GlobalCache.getInstance().getAccount().getTeacherDetail()==null){
            message.setAttribute("avatar_new", "");
            message.setAttribute("avatar", "");
            message.setAttribute("user_id", "");
            message.setAttribute("nickname", "");
            message.setAttribute("gender", "");
        }



        else{
            // Null profile values become "" before they are written.
            message.setAttribute("avatar_new", GlobalCache.getInstance().getAccount().getTeacherDetail().getAvatar()==null?"":GlobalCache.getInstance().getAccount().getTeacherDetail().getAvatar());
            // "avatar" stores the thumbnail relative address that HttpUtils_2 derives from the
            // full avatar, while "avatar_new" keeps the full value; getAvatar prefers the latter.
            message.setAttribute("avatar", GlobalCache.getInstance().getAccount().getTeacherDetail().getAvatar()==null?"": HttpUtils_2.getThumbnailRelativeAddress(GlobalCache.getInstance().getAccount().getTeacherDetail().getAvatar()) );
            message.setAttribute("user_id", ""+GlobalCache.getInstance().getAccount().getUserId() );
            message.setAttribute("nickname", GlobalCache.getInstance().getAccount().getTeacherDetail().getNickname()==null?"":GlobalCache.getInstance().getAccount().getTeacherDetail().getNickname());
            message.setAttribute("gender", GlobalCache.getInstance().getAccount().getTeacherDetail().getGender()==null?"":GlobalCache.getInstance().getAccount().getTeacherDetail().getGender());
        }

        // The sender role is always written as 1.
        message.setAttribute("role", 1);
        message.setAttribute("tag_avatar_new", avatar==null?"":avatar);
        message.setAttribute("tag_avatar", avatar==null?"": HttpUtils_2.getThumbnailRelativeAddress(avatar));
        message.setAttribute("tag_nickname", nickName==null?"":nickName);
        message.setAttribute("tag_gender", gender==null?"":gender);
        // Any role other than 1 is stored as 2; for example, role 0 becomes tag_role 2.
        message.setAttribute("tag_role", (role==1)?1:2);

    }

    /**
     * Unlike sendMsgInBackground, this shows a percentage and updates the holder directly in each
     * callback without notifying the adapter. Any exception thrown while starting the send is
     * printed and the views keep their current state.
     */
    protected void sendPictureMessage(final Activity activity, final ViewHolder holder) {
        try {
            message.getTo();
            holder.staus_iv.setVisibility(View.GONE);
            holder.pb.setVisibility(View.VISIBLE);
            // Show "0%" at once, so the text is visible before the first progress callback
            // arrives.
            holder.tv.setVisibility(View.VISIBLE);
            holder.tv.setText("0%");
            final long start = System.currentTimeMillis();
            // 调用sdk发送异步发送消息
            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                @Override
                public void onSuccess() {// 消息发送成功，打印下日志，正常操作应该去刷新ui
                    Log.d(TAG, "send image message successfully");
                    // Logged before the views change; the outcome in the event comes from
                    // message.status.
                    sendEvent2Umeng(activity, start);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 隐藏滚动条
                            holder.pb.setVisibility(View.GONE);
                            holder.tv.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onError(int code, String message) {// 消息发送失败，正常操作应该去刷新ui
                    sendEvent2Umeng(activity, start);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.pb.setVisibility(View.GONE);
                            holder.tv.setVisibility(View.GONE);
                            holder.staus_iv.setVisibility(View.VISIBLE);
                            Toast.makeText(
                                    activity,
                                    activity.getString(R.string.send_fail)
                                            + activity.getString(R.string.connect_failuer_toast),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onProgress(final int p, String status) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.tv.setText(p + "%");
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新拉取未正确同步的消息
     *
     * @param context
     */
    public void asyncFetchMessage(final Context context, final BaseAdapter adapter) {
        // Only failed messages are fetched again, and nothing happens without network, so repeated
        // calls are cheap when the message is fine.
        if (message.status == EMMessage.Status.FAIL){
        	if(!CommonUtils.isNetWorkConnected(context)){
        		return;
        	}
            // The SDK fetch runs on a new thread so the caller, typically during a row bind, is
            // not blocked.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    EMChatManager.getInstance().asyncFetchMessage(message);
                }
            }).start();
        }
    }

    /**
     * 显示下载图片进度
     *
     * @param activity
     * @param adapter
     * @param holder
     */
    protected void showDownloadImageProgress(final Activity activity,
                                              final MessageAdapter adapter, final ViewHolder holder) {
        System.err.println("!!! show download image progress");
        // The cast assumes a file-carrying body, such as image, voice or video, and fails for
        // text.
        FileMessageBody fileMessageBody = (FileMessageBody) message
                .getBody();
        // pb and tv are null-checked only here; the callbacks below use them directly, so they
        // must exist for image rows.
        if (holder.pb != null)
            holder.pb.setVisibility(View.VISIBLE);
        if (holder.tv != null)
            holder.tv.setVisibility(View.VISIBLE);
        // Registering replaces any callback the body already had, so the latest bound holder
        // receives the updates.
        fileMessageBody.setDownloadCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only image rows hide the progress views here, but the adapter is
                        // refreshed for every type so the row rebinds with the downloaded file.
                        if (message.getType() == EMMessage.Type.IMAGE) {
                            holder.pb.setVisibility(View.GONE);
                            holder.tv.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(final int progress, String status) {
                // Here message is the outer field, because this callback's parameters do not
                // shadow it; only image downloads show a percentage.
                if (message.getType() == EMMessage.Type.IMAGE) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.tv.setText(progress + "%");
                        }
                    });
                }
            }

        });
    }
    
}
