/*
 * Builds a vertical stack of option grids from the given sections. Each section is a map with a
 * "title" string and a "list" of option maps holding "name", "value" and a Boolean "status". Each
 * grid's adapter draws the options as checkboxes from those maps, and clicks write back into the
 * same maps, so the maps themselves hold the selection. getResult then walks every section and
 * returns the "value" of each option whose status is true, in section and list order.
 */
package com.bu54.teacher.live.views.customviews;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.MyGridView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TeachingTestView extends LinearLayout {

	private List<Map<String, Object>> sections;

	public TeachingTestView(Context context, List<Map<String, Object>> sections) {
		super(context);
		this.sections = sections;
		buildSections(context);
	}

	private void buildSections(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		if (sections != null && sections.size() > 0) {
			for (Map<String, Object> section : sections) {

				View view = View.inflate(context, R.layout.layout_live_teachingtest, null);
				TextView tvTitle = (TextView) view.findViewById(R.id.textview_title);
				MyGridView gridView = (MyGridView) view.findViewById(R.id.gridview);
				// Six columns in landscape, three in portrait.
				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					gridView.setNumColumns(6);
				} else {
					gridView.setNumColumns(3);
				}
				
				String title = (String) section.get("title");
				tvTitle.setText(title);
				
				MyAdapter adapter = new MyAdapter(context, (List<Map<String, Object>>) section.get("list"));
				gridView.setAdapter(adapter);
				bindItemClick(gridView, section);
				
				// Title size is 15 scaled by getUiHeightMultiple, applied in pixels.
				float titleHeight = 15 * GlobalCache.getInstance().getUiHeightMultiple();
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleHeight);

				addView(view);
			}
		}
	}

	/**
	 * Makes each section single-choice. The tapped checkbox is toggled, and if it ends up checked,
	 * every option in the section is set false and then the tapped one true. A tap on the already
	 * chosen option writes nothing, so its status stays true and the rebinding in setData checks
	 * it again.
	 */
	private void bindItemClick(final MyGridView gridView, final Map<String, Object> section) {
		
		final List<Map<String, Object>> list = (List<Map<String, Object>>) section.get("list");
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder)view.getTag();
				holder.checkbox.toggle();
				
				if(holder.checkbox.isChecked()) {
					for(Map<String, Object> map : list) {
						map.put("status", false);
					}
					
					Map<String, Object> map = list.get(position);
					map.put("status", holder.checkbox.isChecked());
					int index = list.indexOf(map);
					list.remove(index);
					list.add(index, map);
				}
				
				MyAdapter adapter = (MyAdapter)parent.getAdapter();
				adapter.setData(list);
			}
		});
	}
	
	/**
	 * Reads status with a Boolean unboxing cast, so every option map must hold a non-null
	 * "status".
	 */
	public LinkedList<String> getResult(){
		LinkedList<String> result=new LinkedList<String>();
		if (sections != null && sections.size() > 0) {
			for (Map<String, Object> section : sections) {
				List<Map<String, Object>>list = (List<Map<String, Object>>)section.get("list");
				for(Map<String, Object> map : list) {
					boolean isSelected = (Boolean)map.get("status");
					if(isSelected){
						String value = (String) map.get("value");
						result.add(value);
					}
				}
			}
		}
		return result;
	}

	class MyAdapter extends BaseAdapter {

		private Context context;
		private List<Map<String, Object>> items;

		public MyAdapter(Context context, List<Map<String, Object>> list) {
			this.context = context;
			this.items = list;
		}

		@Override
		public int getCount() {
			if (items != null && items.size() > 0) {
				return items.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (items != null && items.size() > 0) {
				return items.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row only when none is recycled and gives its checkbox a scaled width, height
		 * and margins. It caches the checkbox in a ViewHolder tag, which the click listener reads
		 * back. Recycled rows only rebind the text and checked state from the option map.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view;
			final ViewHolder holder;
			
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.item_live_teaching_option, null);
				holder.checkbox = (CheckBox)view.findViewById(R.id.cb);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.checkbox.getLayoutParams();
				layoutParams.width = (int)(60 * GlobalCache.getInstance().getUiHeightMultiple());
				layoutParams.height = (int)(30 * GlobalCache.getInstance().getUiHeightMultiple());
				layoutParams.topMargin = (int)(15 * GlobalCache.getInstance().getUiHeightMultiple());
				layoutParams.bottomMargin = (int)(15 * GlobalCache.getInstance().getUiHeightMultiple());
				layoutParams.rightMargin = (int)(15 * GlobalCache.getInstance().getUiHeightMultiple());
				holder.checkbox.setLayoutParams(layoutParams);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder)view.getTag();
			}

			Map<String, Object> data = items.get(position);
			String name = (String) data.get("name");
			holder.checkbox.setText(name);
			
			boolean status = (Boolean) data.get("status");
			holder.checkbox.setChecked(status);
			
			return view;
		}

		/**
		 * Points the adapter at the list and redraws; the click listener passes the same list
		 * object this adapter already holds.
		 */
		public void setData(List<Map<String, Object>> list) {
			this.items = list;
			notifyDataSetChanged();
		}
		
		
		public class ViewHolder {
			public CheckBox checkbox;
		}

	}

}
