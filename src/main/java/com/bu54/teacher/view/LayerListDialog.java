/*
 * Shows a full-screen list picker by splicing itself into the activity's decor view. show moves
 * the current content under this layout and lays a translucent panel on top, holding a ListView of
 * the item names; cancel puts the content back. Choosing a row passes its name-value pair to the
 * listener and closes the picker, while tapping the backdrop closes it without a choice. Both
 * methods do nothing unless the context is an Activity.
 */
package com.bu54.teacher.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.bu54.teacher.hd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LayerListDialog extends FrameLayout{
	
	private List<BasicNameValuePair> items;
	private OnSelectedFinshListaner selectListener;
	private boolean clicked = false;
	/**
	 * Row layout for the list; it must contain a view with id ll_content, which receives each
	 * item's name.
	 */
	private int layoutId;
	
	public LayerListDialog(Context context, int  layoutId,
			List<BasicNameValuePair> items) {
		super(context);
		this.items = items;
		this.layoutId = layoutId;
	}

	
	public void cancel() {
		
		Context context = getContext();
		if (!(context instanceof Activity)) {
			return;
		}
		ViewGroup viewGroup = (ViewGroup) ((Activity)context).getWindow().getDecorView();
		// While the dialog is shown, the decor's first child is the dialog itself, holding the
		// original content as its own first child.
		View oldContent = viewGroup.getChildAt(0);
		viewGroup.removeAllViews();
		FrameLayout parent = null;
		if (oldContent instanceof FrameLayout) {
			parent = (FrameLayout) oldContent;
		}
		if (parent != null && parent.getTag()!= null &&parent.getTag().toString() == "layerlistDialog") {
			View realContent = parent.getChildAt(0);
			// The content must leave this layout before it can be added to the decor again, since
			// a view that has a parent cannot be added elsewhere.
			this.removeAllViews();
			viewGroup.addView(realContent, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

	}
	
	public void setOnSelectedFinshListener(OnSelectedFinshListaner listener) {
		this.selectListener = listener;
	}
	
	public void show() {

		Context context = getContext();
		if (!(context instanceof Activity)) {
			return;
		}
		// cancel looks for this tag to tell that the dialog is on screen.
		this.setTag("layerlistDialog");
		ViewGroup viewGroup = (ViewGroup) ((Activity)context).getWindow().getDecorView();
		View oldContent = viewGroup.getChildAt(0);
		viewGroup.removeAllViews();
		viewGroup.addView(this, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Re-added after removeAllViews detached it, so the page keeps drawing beneath the
		// overlay, which is added after it and draws on top.
		this.addView(oldContent, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout identityChoose = new LinearLayout(getContext());
		identityChoose.setOrientation(LinearLayout.VERTICAL);
		identityChoose.setBackgroundColor(Color.parseColor("#AA333333"));
		identityChoose.setGravity(Gravity.CENTER);
		identityChoose.setPadding(150, 300, 150, 250);
		this.addView(identityChoose, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// Taps outside the list land on the backdrop and close the dialog.
		identityChoose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		ListView listview = new ListView(getContext());
		identityChoose.addView(listview, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		List<Map<String,Object>> data=new ArrayList<Map<String,Object>>();
		// Rows are built in the order of items, so a list position indexes items directly.
		for(BasicNameValuePair item:items){
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("name", item.getName());
			map.put("value", item.getValue());
			data.add(map);
		}
		SimpleAdapter adapter=new SimpleAdapter(getContext(), data,layoutId, new String[]{"name"},new int[]{R.id.ll_content});		
		listview.setAdapter(adapter);
		listview.setBackgroundColor(Color.WHITE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!clicked) {
					view.setBackgroundResource(R.drawable.draw_selectblock_btn_selected);
					if (selectListener != null) {
						// The listener runs before cancel, while the dialog is still attached.
						selectListener.onSelected(items.get(position));
					}
					cancel();
				}
			}
		});
		
	}
	
	public interface OnSelectedFinshListaner {
		
		public void onSelected(NameValuePair type);
	}
}
