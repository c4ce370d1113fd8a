package com.bu54.teacher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.activity.TeacherDetailNew2Activity;
import com.bu54.teacher.chat.model.Bu54Conversation;
import com.bu54.teacher.chat.model.Bu54Message;
import com.bu54.teacher.chat.utils.SmileUtils;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.LogUtil;
import com.easemob.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Lists chat conversations and also acts as click listener for the row head image. onClick reads
 * the row position from the tag that getView puts on that image.
 */
public class MsgListAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity context;
    private ArrayList<Bu54Conversation> conversations;

    public MsgListAdapter(Activity context) {
        super();
        setContext(context);
    }

    public Activity getContext() {
        return context;
    }

    @Override
    public int getCount() {
        // A null list, before setData has been called, counts as zero rows.
        if (conversations == null) {
            return 0;
        }
        return conversations.size();
    }

    public ArrayList<Bu54Conversation> getData() {
        return conversations;
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationViewHolder holder;
        if (convertView == null) {
            holder = new ConversationViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_list_student, null);
            holder.headImage = (ImageView) convertView
                    .findViewById(R.id.imageview_head);
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.textview_username);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.textview_time);
            holder.descView = (TextView) convertView
                    .findViewById(R.id.textview_subject_desc);
            holder.newCountView = (TextView) convertView.findViewById(R.id.tv_new_count);
            holder.lineView = convertView.findViewById(R.id.v_line);
            convertView.setTag(holder);
        } else {
            holder = (ConversationViewHolder) convertView.getTag();
        }
        // The last row hides its divider. Both branches set visibility because a recycled row
        // keeps whatever state it had before.
        if(position == this.getCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // The tag is rewritten on every bind so that onClick sees this row's position, not the one
        // the recycled view first held.
        holder.headImage.setTag(position);

        Bu54Conversation conversation = conversations.get(position);
        int unreadCount = conversation.getUnreadMsgCount();
        // A zero or negative count hides the badge. INVISIBLE keeps the badge's space, so the row
        // layout does not shift.
        if(unreadCount <= 0) {
            holder.newCountView.setVisibility(View.INVISIBLE);
        } else {
            holder.newCountView.setVisibility(View.VISIBLE);
            holder.newCountView.setText(unreadCount+"");
        }
        Bu54Message message = conversation.getLastMessage();
        holder.descView.setText(SmileUtils.getSmiledText(getContext(),
                message.getMessageDigest(getContext())),
                TextView.BufferType.SPANNABLE);
        if (message != null) {
            holder.timeView.setText(DateUtils.getTimestampString(new Date(message
                    .getMsgTime())));
        }
        // Names longer than seven characters are cut to seven plus "...", so a ten-character name
        // shows its first seven characters followed by "...".
        String name = message.getNickName(conversation);
        if (name != null && name.length() > 7) {
            name = name.substring(0, 7) + "...";
        }
        holder.nameView.setText(name);

        String url = message.getAvatar(conversation);

        String gender = message.getGender();
        // With no avatar URL, a default image is chosen from gender. Role 1 uses the overload that
        // also takes the role.
        if (TextUtils.isEmpty(url)) {
            int role = message.getRole();
            if (role == 1) {
                ImageUtil.setDefaultImage(holder.headImage, gender, role);
            } else {
                ImageUtil.setDefaultImage(holder.headImage, gender);
            }
        } else {
            ImageLoader.getInstance(context).DisplayImage(true, true, url,
                    holder.headImage, 150, true, null);
        }
        // Only "M" and "F" show the gender icon. Anything else, including null, hides it; calling
        // equals on the literal tolerates null.
        if ("M".equals(gender)) {
            holder.sexIcon.setImageResource(R.drawable.icon_man);
            holder.sexIcon.setVisibility(View.VISIBLE);
        } else if ("F".equals(gender)) {
            holder.sexIcon.setVisibility(View.VISIBLE);
            holder.sexIcon.setImageResource(R.drawable.icon_weman);
        } else {
            holder.sexIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        LogUtil.d("onClick");
        switch (v.getId()) {
        case R.id.imageview_head:
            // The position comes from the tag set in getView.
            int position = (Integer) v.getTag();

            Intent intent = new Intent(getContext(),
                    TeacherDetailNew2Activity.class);
            // If looking up the conversation throws, the trace is printed and the activity still
            // starts, without the teacherId extra.
            try {
                intent.putExtra("teacherId", conversations.get(position).getName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            context.startActivity(intent);

            break;

        default:
            break;
        }

    }

    public void setContext(Activity context) {
        this.context = context;
    }

    /**
     * Stores the given list reference and redraws the list.
     */
    public void setData(ArrayList<Bu54Conversation> conversations) {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    private class ConversationViewHolder {
        ImageView headImage;
        TextView nameView;
        TextView timeView;
        TextView descView;
        TextView newCountView;
        View lineView;
        ImageView sexIcon;
    }
}
