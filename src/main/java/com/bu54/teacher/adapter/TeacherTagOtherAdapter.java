/*
 * Shows a list of teacher tags as text cells. A cell can be blanked in two ways: the last item
 * when visible is false, and the item marked by setRemove. The marked entry is then taken out by
 * remove().
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bu54.teacher.db.MetaTeacherTag;
import com.bu54.teacher.hd.R;

import java.util.List;

public class TeacherTagOtherAdapter extends BaseAdapter {
	public List<MetaTeacherTag> channelList;
	// 为 false 时最后一项不显示文字
	boolean visible = true;
	private TextView itemText;

	// 要删除的position
	public int remove_position = -1;

	private Context context;

	public TeacherTagOtherAdapter(Context context,
			List<MetaTeacherTag> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	public void addItem(MetaTeacherTag channel) {
		if (channel != null) {
			channelList.add(channel);
			notifyDataSetChanged();
		}
	}

	public List<MetaTeacherTag> getChannnelLst() {
		return channelList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (channelList == null) ? 0 : channelList.size();
	}

	@Override
	public MetaTeacherTag getItem(int position) {
		// An index past the end gives null instead of throwing.
		if (channelList != null && channelList.size() > position) {
			return channelList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new view on every call, ignoring convertView.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.subscribe_category_item, null);
		itemText = (TextView) convertView.findViewById(R.id.text_item);
		MetaTeacherTag channel = getItem(position);
		itemText.setText(channel.getTag_name());
		// When visible is false, the last cell shows no text.
		if (!visible && (position == channelList.size() - 1)) {
			itemText.setText("");
		}
		// The cell marked for removal is blanked until remove() drops it.
		if (remove_position == position) {
			itemText.setText("");
		}
		return convertView;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Takes out the entry at remove_position, so setRemove must have marked a valid index. It then
	 * resets the mark to -1.
	 */
	public void remove() {
		channelList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list without notifying; callers must call notifyDataSetChanged.
	 */
	public void setListDate(List<MetaTeacherTag> list) {
		channelList = list;
	}

	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
