/*
 * A row of toggle buttons built from strings. Each button carries a name-value pair as its tag,
 * and a click adds it to or removes it from an ordered selection. totalSelectCount caps the
 * selection; once it is full, a new click evicts the oldest choice. Buttons must exist, through
 * setItem, before setDefaultSelectedIndex or setSeparation can act on them.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bu54.teacher.hd.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectBlockView extends LinearLayout {
	private List<NameValuePair> items;
	/**
	 * Ordered oldest first; both the cap eviction and getSelectedItem use index 0.
	 */
	private List<Button> selectedButtons;
	private int totalSelectCount = 1;
	private int separation = 20;// 间距

	public SelectBlockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SelectBlockView(Context context) {
		super(context);
		init();
	}

	private void init() {
		items = new ArrayList<NameValuePair>();
		selectedButtons = new ArrayList<Button>();
	}

	public List<NameValuePair> getItems() {
		return items;
	}

	public String getSelectedItem() {
		if (selectedButtons.size() > 0)
			return ((NameValuePair) selectedButtons.get(0).getTag()).getValue();
		return "";
	}

	public List<NameValuePair> getSelectedItems() {
		List<NameValuePair> tags = new ArrayList<NameValuePair>();
		for (Button btn : selectedButtons) {
			tags.add((NameValuePair) btn.getTag());
		}
		return tags;
	}

	public void removeAll() {
		items.clear();
		removeAllViews();
		selectedButtons.clear();
	}

	/**
	 * 设置默认选择
	 */
	public void setDefaultSelectedIndex(int... indexes) {
		// Each index must name an existing child; the selection cap is not applied here, and a
		// repeated index adds the same button twice.
		for (int index : indexes) {
			Button btn = (Button) getChildAt(index);
			selectedButtons.add(btn);

			btn.setBackgroundResource(R.drawable.draw_selectblock_btn_selected);
			btn.setTextColor(Color.parseColor("#f39866"));
		}
	}

	public void setItem(boolean needAdjustWidth, String... strs) {
		this.removeAllViews();
		selectedButtons.clear();

		// items is not cleared here, so buttons are built for every string added since the last
		// removeAll, not just for this call's strings.
		for (String str : strs) {
			items.add(new BasicNameValuePair(str, str));
		}
		for (int i = 0; i < items.size(); i++) {
			NameValuePair data = items.get(i);
			Button btn = new Button(this.getContext());
			btn.setPadding(10, 30, 10, 30);
			btn.setTag(data);
			// The pixel dimension divided by 3 is passed to setTextSize, which reads it as sp: 42
			// px becomes 14.
			btn.setTextSize(this.getContext().getResources()
					.getDimension(R.dimen.textsize_normal) / 3);
			btn.setText(data.getName());

			btn.setBackgroundResource(R.drawable.draw_selectblock_btn_unselected);
			btn.setTextColor(Color.parseColor("#999999"));
			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A count of 0 disables clicks, a negative count removes the cap, and a
					// positive count keeps at most that many buttons selected.
					if (totalSelectCount == 0)
						return;

					if (selectedButtons.contains(v)) {
						selectedButtons.remove(v);
						v.setBackgroundResource(R.drawable.draw_selectblock_btn_unselected);
						((Button) v).setTextColor(Color.parseColor("#999999"));
					} else {
						if (totalSelectCount > 0) {
							if (selectedButtons.size() >= totalSelectCount
									&& selectedButtons.size() > 0) {
								// With a cap of 2 and A, B selected, clicking C deselects A and
								// leaves B, C.
								Button btn = selectedButtons.get(0);
								btn.setBackgroundResource(R.drawable.draw_selectblock_btn_unselected);
								btn.setTextColor(Color.parseColor("#999999"));
								selectedButtons.remove(0);
							}
						}
						selectedButtons.add((Button) v);
						v.setBackgroundResource(R.drawable.draw_selectblock_btn_selected);
						((Button) v).setTextColor(Color.parseColor("#f39866"));
					}
				}
			});

			this.addView(btn, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			LayoutParams param = (LayoutParams) btn.getLayoutParams();
			if (needAdjustWidth)
				param.weight = 1;
			// The left margin, in pixels, spaces the buttons apart; the first button gets it too.
			param.setMargins(separation, 0, 0, 0);
		}
	}

	public void setSeparation(int separation) {
		this.separation = separation;
		for (int i = 0; i < this.getChildCount(); i++) {
			Button btn = (Button) getChildAt(i);
			LayoutParams param = (LayoutParams) btn.getLayoutParams();
			param.setMargins(this.separation, 0, 0, 0);
		}
	}

	/**
	 * 整个View可选择的总数
	 */
	public void setTotalSelectCount(int count) {
		totalSelectCount = count;
	}

}
