/*
 * Backs a drag-to-reorder grid of GoodVO categories for SquareCategoryEditActivity, drawing each
 * as a labeled cell with a delete icon. The activity moves items during a drag with exchange,
 * blanks and then drops an item with setRemove and then remove, and uses setVisible and
 * setShowDropItem to choose which cell appears as an empty slot. The list given to the constructor
 * is held by reference, so addItem, exchange and remove change the caller's list.
 */
package com.bu54.teacher.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.activity.SquareCategoryEditActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.GoodVO;

import java.util.List;

public class SquareCategoryDragAdapter extends BaseAdapter {
	public List<GoodVO> channelList;
	private SquareCategoryEditActivity activity;
	private boolean showDropItem = false;
	private boolean hasMoved = false;
	/**
	 * Target index of the last exchange; getView blanks the cell at this index once after a move.
	 */
	private int endPosition;
	boolean visible = true;
	/**
	 * Index drawn with empty text until remove() deletes it; -1 means no removal is pending.
	 */
	public int remove_position = -1;
	

	public SquareCategoryDragAdapter(SquareCategoryEditActivity activity,
			List<GoodVO> channelList) {

		this.activity = activity;
		this.channelList = channelList;
	}

	public void addItem(GoodVO channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		return (channelList == null) ? 0 : channelList.size();
	}

	@Override
	public GoodVO getItem(int position) {
		if ((channelList != null) && (channelList.size() != 0)) {
			return channelList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Moves the item rather than swapping it, and because inserting before removing shifts
	 * indices, the offsets differ by direction. With [A,B,C,D], exchange(1,3) adds B at 4 and
	 * removes index 1, giving [A,C,D,B]; exchange(3,1) adds D at 1 and removes index 4, giving
	 * [A,D,B,C].
	 */
	public void exchange(int startPosition, int endPosition) {
		this.endPosition = endPosition;
		GoodVO startGood = getItem(startPosition);
		Log.d("DragAdapter",
				"startPostion=" + startPosition + ";endPosition="
						+ endPosition);
		if (startPosition < endPosition) {
			channelList.add(endPosition + 1, startGood);
			channelList.remove(startPosition);
		} else {
			channelList.add(endPosition, startGood);
			channelList.remove(startPosition + 1);
		}
		this.hasMoved = true;
		notifyDataSetChanged();
	}
	
	public List<GoodVO> getChannnelLst() {
		
		return channelList;
		
	}
	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the view.
	 */
	public void setListDate(List<GoodVO> list) {
		channelList = list;
	}
	
	/**
	 * Inflates a new view on every call and ignores convertView, then applies overrides in order:
	 * the first cell is fixed and cannot be deleted, the just-moved cell is blanked once, and the
	 * hidden last cell or the pending-removal cell loses its text.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View itemView = LayoutInflater.from(activity).inflate(R.layout.subscribe_category_item, null);
		TextView textItem = (TextView) itemView.findViewById(R.id.text_item);
		final ImageView deleteImage = (ImageView) itemView.findViewById(R.id.iv_delete);
		textItem.setBackgroundResource(R.drawable.selector_background_checkedview_type5);
		textItem.setTextColor(activity.getResources().getColor(R.color.text_blue));
		deleteImage.setVisibility(View.VISIBLE);
		deleteImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Delete taps go to the activity's item-click handler with id -100 instead of a
				// row id.
				activity.onItemClick((AdapterView) itemView.getParent(), itemView, position, -100);
			}
		});

		textItem.setText(getItem(position).getGoodName());
		if (position == 0) {
			textItem.setBackgroundResource(R.drawable.selector_background_checkedview_type4);
			textItem.setTextColor(activity.getResources().getColor(R.color.text_color_light));
			deleteImage.setVisibility(View.INVISIBLE);
			deleteImage.setOnClickListener(null);
			textItem.setEnabled(false);
		}
		// Clearing hasMoved here means only the first render after exchange shows the blank drop
		// target; later refreshes show the item's name again.
		if ((hasMoved) && (position == endPosition) && (!showDropItem)) {
			textItem.setText("");
			textItem.setSelected(true);
			textItem.setEnabled(true);
			deleteImage.setVisibility(View.INVISIBLE);
			hasMoved = false;
		}
		// while hidden, the last item is shown as an empty slot
		if ((!this.visible)
				&& (position == -1 + channelList.size())) {
			textItem.setText("");
			textItem.setSelected(true);
			textItem.setEnabled(true);
			
			deleteImage.setVisibility(View.INVISIBLE);
		}
		if (remove_position == position) {
			textItem.setText("");
		}
		return itemView;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Needs a valid index set by setRemove first; at -1, List.remove throws
	 * IndexOutOfBoundsException.
	 */
	public void remove() {
		channelList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}
	
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}
	
	public void setShowDropItem(boolean showDropItem) {
		this.showDropItem = showDropItem;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
