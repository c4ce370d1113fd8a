/*
 * Shows a contact list that begins with two fixed rows, system messages and customer service,
 * followed by the student contacts in mContacts. getCount and getView shift the student rows by
 * those two, and the first student row carries the section title. Tapping any row except the
 * system-message row opens ChatActivity with a chat user id. setData either appends contacts or
 * replaces them, then redraws.
 */
package com.bu54.teacher.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.chat.activity.ChatActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.TContact;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener {

    /**
     * Starts empty. setData fills it, and getData returns this same list.
     */
    List<TContact> mContacts = new ArrayList<TContact>();
    Activity mActivity;

    public class ViewHolder {
        public ImageView mImageViewHead;
        public TextView mTextViewNickName;
        public TextView mTextViewTitle;
        public ImageView mImageViewSex;
    }

    public ContactListAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getCount() {
        // The two fixed rows always come first, so 3 contacts give 5 rows.
        if (mContacts == null) {
            return 2;
        } else {
            return mContacts.size() + 2;
        }
    }

    public List<TContact> getData() {
        return mContacts;
    }

    @Override
    public Object getItem(int position) {
        return mContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mActivity, R.layout.item_list_contact, null);
            viewHolder.mImageViewHead = (ImageView) view
                    .findViewById(R.id.imageview_head);
            viewHolder.mImageViewSex = (ImageView) view
                    .findViewById(R.id.iv_sex);
            viewHolder.mTextViewNickName = (TextView) view
                    .findViewById(R.id.textview_username);
            viewHolder.mTextViewTitle = (TextView) view
                    .findViewById(R.id.textview_title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Position 0 fills the system row from a fixed image path and returns early.
        if (position == 0) {
            viewHolder.mTextViewTitle.setVisibility(View.VISIBLE);
            viewHolder.mTextViewTitle.setText("系统消息");
            viewHolder.mTextViewNickName.setText("系统消息");
            viewHolder.mImageViewSex.setVisibility(View.GONE);
            ImageLoader.getInstance(mActivity).DisplayImage(true, true,
                    "/img/xitong1.png", viewHolder.mImageViewHead, 0, true,
                    null);
            return view;
        } else if (position == 1) {
            // Customer-service row: the sex icon is hidden even though an image is set on it.
            viewHolder.mTextViewTitle.setVisibility(View.VISIBLE);
            viewHolder.mTextViewTitle.setText("客服");
            viewHolder.mTextViewNickName.setText("老师好客服");
            viewHolder.mImageViewSex.setVisibility(View.GONE);
            ImageLoader.getInstance(mActivity).DisplayImage(true, true,
                    "/img/kefu.png", viewHolder.mImageViewHead, 0, true, null);
            viewHolder.mImageViewSex
                    .setImageResource(R.drawable.icon_weman);
        } else {
            // Contact rows. The title shows only at position 2, as the student section header.
            // Later rows hide it so a recycled header row does not repeat the title.
            viewHolder.mImageViewSex.setVisibility(View.VISIBLE);
            if (position == 2) {
                viewHolder.mTextViewTitle.setVisibility(View.VISIBLE);
                viewHolder.mTextViewTitle.setText("学生");
            } else {
                viewHolder.mTextViewTitle.setVisibility(View.GONE);
            }
            // Skips the two fixed rows: row 4 shows mContacts index 2.
            TContact contact = mContacts.get(position - 2);
            // The gender placeholder shows until the avatar arrives.
            ImageUtil.setDefaultImage(viewHolder.mImageViewHead,
                    contact.getGender(), 1);
            ImageLoader.getInstance(mActivity).DisplayImage(true, true,
                    contact.getAvatar(), viewHolder.mImageViewHead, 150, true,
                    null);
            viewHolder.mTextViewNickName.setText(contact.getNickname());
            // Gender "M" or "F" picks the icon. Any other value, including null, hides it.
            if ("M".equals(contact.getGender())) {
                viewHolder.mImageViewSex.setImageResource(R.drawable.icon_man);
                viewHolder.mImageViewSex.setVisibility(View.VISIBLE);
            } else if ("F".equals(contact.getGender())) {
                viewHolder.mImageViewSex.setVisibility(View.VISIBLE);
                viewHolder.mImageViewSex
                        .setImageResource(R.drawable.icon_weman);
            } else {
                viewHolder.mImageViewSex.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(mActivity, ChatActivity.class);
        String userId;
        // Position 0 opens nothing. Positions 1 and 2 pass fixed user ids. Later positions pass
        // the contact's chat user name, nickname, avatar, gender and role 1.
        if (position == 0) {
            return;
        } else if (position == 1) {
            userId = "57";
            intent.putExtra("userId", userId);
        } else if (position == 2){
            userId = "xiaoshi";
            intent.putExtra("userId", userId);
        } else {
        
            TContact contact = mContacts.get(position - 3);
            intent.putExtra("userId", contact.getChatUserName());
            intent.putExtra("nick_name", contact.getNickname());
            intent.putExtra("avatar", contact.getAvatar());
            intent.putExtra("gender", contact.getGender());
            intent.putExtra("role", 1);
        }

        mActivity.startActivity(intent);
    }

    /**
     * A null contacts list empties the data whatever toClear says. Otherwise toClear chooses
     * between replacing and appending: with 5 shown and 3 passed, true gives 3 rows and false
     * gives 8.
     */
    public void setData(List<TContact> contacts, boolean toClear) {
        if (mContacts == null)
            mContacts = new ArrayList<TContact>();
        if (contacts == null) {
            mContacts.clear();
        } else {
            if (toClear)
                mContacts.clear();
            mContacts.addAll(contacts);
        }
        notifyDataSetChanged();
    }
}
