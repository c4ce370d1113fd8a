/*
 * Adapts a list of chat entities to one TextView per row, showing each entity as white text with
 * an optional yellow sender prefix. The list is held by reference, so entries the caller adds to
 * it appear after notifyDataSetChanged.
 */
package com.bu54.teacher.live.adapters;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.live.model.ChatEntity;

import java.util.ArrayList;

/** The live room's chat lines: "name: text" with the name coloured. */
public class ChatMsgListAdapter extends BaseAdapter {

    private final BaseActivity activity;
    private final ArrayList<ChatEntity> entities;

    public ChatMsgListAdapter(BaseActivity activity, ListView listView, ArrayList<ChatEntity> entities) {
        this.activity = activity;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when it is a TextView; colour and padding are set on every call,
        // so both new and reused rows look the same.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setPadding(8, 4, 8, 4);
        ChatEntity entity = entities.get(position);
        SpannableStringBuilder line = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(entity.getSenderName())) {
            line.append(entity.getSenderName()).append(": ");
            // The span covers only the name and the ": " appended so far, and its exclusive bounds
            // keep the message text appended afterwards white. For example, the name "Ann" colours
            // indices 0 to 5.
            line.setSpan(new ForegroundColorSpan(Color.parseColor("#ffd200")), 0, line.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A null message leaves only the prefix, and an entity with neither a name nor a message
        // gives an empty row.
        if (entity.getContext() != null) {
            line.append(entity.getContext());
        }
        text.setText(line);
        return text;
    }
}
