/*
 * Lists the messages of one conversation, which MessageManager finds by user name when the adapter
 * is constructed. getView reuses a row through the ViewHolder tag or builds one in createRow. It
 * then lays the row out for the sender's side, picks the avatar and sets which bubble views each
 * EMMessage type uses. After that it hands over to the message's showMessage, and to showStatus
 * for own messages. Long presses are passed on with the row position unless setHaveLongItem(true)
 * is in effect, and refresh only tells the list that the data changed.
 */
package com.bu54.teacher.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bu54.teacher.chat.model.Bu54Conversation;
import com.bu54.teacher.chat.model.Bu54Message;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.MessageManager;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.easemob.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The messages of one chat, oldest first: a time line when due, the head, and a bubble
 * (ll_container) whose content each message type fills through showMessage/showStatus. Own
 * messages sit on the right. A long press on a bubble is reported with its position.
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Receives the position of a long-pressed bubble.
     */
    public interface OnItemLongListener {
        void callBack(int position);
    }

    /**
     * The views of one row. The bubble holds tv_chatcontent (text, location, voice length), iv
     * (picture, video or voice icon) and the file views; the adapter shows those the message type
     * uses. pb, tv (percent) and staus_iv (failed) show the sending state.
     */
    public static class ViewHolder {
        public TextView timestamp;
        public ImageView head_iv;
        public LinearLayout ll_container;
        public TextView tv_chatcontent;
        public ImageView iv;
        public TextView tv_file_name;
        public TextView tv_file_size;
        public TextView tv_file_download_state;
        public ProgressBar pb;
        public TextView tv;
        public ImageView staus_iv;
    }

    private final Activity activity;
    private final String avatar;
    /**
     * Found once in the constructor and never refreshed; if it is null the list stays empty.
     */
    private final Bu54Conversation conversation;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    /**
     * When null, long presses are ignored and not consumed.
     */
    private OnItemLongListener itemLongListener;
    private boolean haveLongItem;

    public MessageAdapter(Activity activity, String toChatUsername, String avatar) {
        this.activity = activity;
        this.avatar = avatar;
        this.conversation = MessageManager.getInstance().getConversation(toChatUsername);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** While true (a long-press menu is open) further long presses are ignored. */
    public void setHaveLongItem(boolean haveLongItem) {
        this.haveLongItem = haveLongItem;
    }

    public void setItemLongListener(OnItemLongListener listener) {
        this.itemLongListener = listener;
    }

    @Override
    public int getCount() {
        // A null conversation gives a count of 0, so getItem and getView, which do not check for
        // null, are never called.
        return conversation == null ? 0 : conversation.getMsgCount();
    }

    @Override
    public Bu54Message getItem(int position) {
        return conversation.getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Bu54Message message = conversation.getMessage(position);
        // The holder is stored as the tag of the root view that createRow returns, so a recycled
        // row keeps all its views.
        ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            convertView = createRow(holder);
        }
        // The first row passes null, and any later row passes the previous message's EMMessage;
        // the message decides from this whether a time line is due.
        message.setHasTime(position == 0 ? null : conversation.getMessage(position - 1).getMessage());
        holder.timestamp.setVisibility(message.getHasTime() ? View.VISIBLE : View.GONE);
        // The text is set even when the line is hidden, so a recycled row never shows a stale
        // time.
        holder.timestamp.setText(timeFormat.format(new Date(message.getMsgTime())));

        boolean self = message.isSelf();
        // head_iv's parent is the horizontal row built in createRow. Its children are removed and
        // added again on every bind, because a recycled row may still hold the other side's order.
        LinearLayout row = (LinearLayout) holder.head_iv.getParent();
        row.removeAllViews();
        row.setGravity(self ? Gravity.RIGHT : Gravity.LEFT);
        // Own messages put the head at the right edge with the state views to the left of the
        // bubble; other messages use the mirror order.
        View[] order = self ? new View[]{holder.staus_iv, holder.pb, holder.tv, holder.ll_container, holder.head_iv}
                : new View[]{holder.head_iv, holder.ll_container, holder.tv, holder.pb, holder.staus_iv};
        for (View v : order) {
            row.addView(v);
        }
        // Own messages use the logged-in teacher's current avatar and all others use the avatar
        // given to the constructor, which is also the fallback when the account or teacher detail
        // is null.
        String head = self && GlobalCache.getInstance().getAccount() != null
                && GlobalCache.getInstance().getAccount().getTeacherDetail() != null
                ? GlobalCache.getInstance().getAccount().getTeacherDetail().getAvatar_new() : avatar;
        // The placeholder is set first, so a recycled row never shows the previous head while the
        // image loads or when there is no head at all.
        holder.head_iv.setImageResource(R.drawable.icon_head_unlogin);
        if (!TextUtils.isEmpty(head)) {
            ImageLoader.getInstance(activity).DisplayHeadImage(true, head, holder.head_iv);
        }

        EMMessage.Type type = message.getMessage().getType();
        // A voice message shows both the text view, which holds its length, and the image view,
        // which holds its icon; a file message shows only the three file views.
        holder.tv_chatcontent.setVisibility(type == EMMessage.Type.TXT || type == EMMessage.Type.LOCATION
                || type == EMMessage.Type.VOICE || type == EMMessage.Type.CMD ? View.VISIBLE : View.GONE);
        holder.iv.setVisibility(type == EMMessage.Type.IMAGE || type == EMMessage.Type.VIDEO
                || type == EMMessage.Type.VOICE ? View.VISIBLE : View.GONE);
        int fileViews = type == EMMessage.Type.FILE ? View.VISIBLE : View.GONE;
        holder.tv_file_name.setVisibility(fileViews);
        holder.tv_file_size.setVisibility(fileViews);
        holder.tv_file_download_state.setVisibility(fileViews);
        // The state views are reset to hidden on every bind; only showStatus, which runs for own
        // messages, can show them again.
        holder.pb.setVisibility(View.GONE);
        holder.tv.setVisibility(View.GONE);
        holder.staus_iv.setVisibility(View.GONE);
        // Clears the click listener left over from a recycled row; showMessage may set a new one.
        holder.ll_container.setOnClickListener(null);
        // Each bind creates a new listener for this position. Returning false when ignored lets
        // the long press go on to other handlers.
        holder.ll_container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (haveLongItem || itemLongListener == null) {
                    return false;
                }
                itemLongListener.callBack(position);
                return true;
            }
        });
        // Runs after all the resets, so any visibility or listener it sets is the one that stays.
        message.showMessage(activity, this, holder);
        if (self) {
            message.showStatus(activity, this, holder);
        }
        return convertView;
    }

    /**
     * Builds a vertical root holding the timestamp and a horizontal row. Only head_iv is placed in
     * the row here; the bubble and the state views are created unattached, and getView adds all of
     * them in the order for the sender's side.
     */
    private View createRow(ViewHolder holder) {
        float density = activity.getResources().getDisplayMetrics().density;
        // 8dp of padding, at density 2 this is 16 px.
        int pad = (int) (8 * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        holder.timestamp = new TextView(activity);
        holder.timestamp.setGravity(Gravity.CENTER);
        root.addView(holder.timestamp, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Heads are 40dp square, and the progress bar is half that, 20dp.
        int headSize = (int) (40 * density);
        holder.head_iv = new ImageView(activity);
        holder.head_iv.setLayoutParams(new LinearLayout.LayoutParams(headSize, headSize));
        row.addView(holder.head_iv);
        holder.ll_container = new LinearLayout(activity);
        holder.ll_container.setOrientation(LinearLayout.VERTICAL);
        holder.ll_container.setPadding(pad, pad, pad, pad);
        holder.tv_chatcontent = new TextView(activity);
        holder.iv = new ImageView(activity);
        holder.iv.setAdjustViewBounds(true);
        // Pictures are capped at 160dp on each side; adjustViewBounds keeps their aspect ratio
        // inside that box.
        holder.iv.setMaxWidth((int) (160 * density));
        holder.iv.setMaxHeight((int) (160 * density));
        holder.tv_file_name = new TextView(activity);
        holder.tv_file_size = new TextView(activity);
        holder.tv_file_download_state = new TextView(activity);
        for (View v : new View[]{holder.tv_chatcontent, holder.iv, holder.tv_file_name, holder.tv_file_size,
                holder.tv_file_download_state}) {
            holder.ll_container.addView(v);
        }
        // pb, tv and staus_iv are not added to any parent here, because getView adds them.
        holder.pb = new ProgressBar(activity);
        holder.pb.setLayoutParams(new LinearLayout.LayoutParams(headSize / 2, headSize / 2));
        holder.tv = new TextView(activity);
        holder.staus_iv = new ImageView(activity);
        holder.staus_iv.setImageResource(android.R.drawable.stat_notify_error);
        // The tag on the root is what getView reads from convertView.
        root.setTag(holder);
        return root;
    }
}
