/*
 * Shows test responses as an expandable list, one group per response entry. Each group is labelled
 * with its selected value and a count of its users, and its children are those users' nicknames.
 * buildData flattens the responses into parallel groups and children lists that the inner adapter
 * reads by position, and refreshView rebuilds them in place. A separate topGroup header outside
 * the list repeats the group at the list's top edge while that group is expanded. onScroll shifts
 * this header up with a negative top margin as the next group header reaches it, and tapping it
 * collapses that group. Expanding or collapsing also resizes the view to its content, capped at
 * half the screen height.
 */
package com.bu54.teacher.live.views.customviews;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.LiveQuestionResponseVo;
import com.bu54.teacher.net.vo.LiveQuestionUserVo;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeachingTestResultView extends LinearLayout implements AbsListView.OnScrollListener{

	private ArrayList<LiveQuestionResponseVo> results;
	/**
	 * groups and children are parallel: index i of each describes the same response. buildData
	 * therefore always appends to both, adding an empty child list when a response has no users.
	 */
	private List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
	private List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
	private LinearLayout topGroup;
	private TextView groupTagView;
	private TextView groupCountView;
	private ExpandableListView listView;
	private ExpandableResultAdapter adapter;
	/**
	 * Height of a group row, taken from a group header found at the list's top in onScroll. It
	 * stays 0 until then, which makes onScroll return early.
	 */
	private int headerHeight;
	private Context context;
	/**
	 * Expanded group positions, stored as both key and value; only its size is read, through
	 * expandedCount.
	 */
	private Map<Integer, Integer> expandedGroups = new HashMap<Integer, Integer>();
	
	/**
	 * Group mirrored in topGroup. It is -1 until a group is expanded or scrolled to, and onScroll
	 * skips the header offset while it is -1.
	 */
	private int selectedGroup = -1;
	private int expandedCount = 0;

	public TeachingTestResultView(Context context, ArrayList<LiveQuestionResponseVo> results) {
		super(context);
		this.context = context;
		this.results = results;
		init();
	}

	private void init() {
		buildData();
		initViews();
	}

	/**
	 * Appends without clearing, so a rebuild must clear groups and children first, as refreshView
	 * does. Example: a response with value A and three users gives the group "A" / "3人" and three
	 * child maps. A response whose user list fails the Util.isNullOrEmpty check keeps "0人" and an
	 * empty child list.
	 */
	private void buildData() {
		if (!Util.isNullOrEmpty(results)) {
			for (LiveQuestionResponseVo vo : results) {
				Map<String, String> groupLine = new HashMap<String, String>();
				groupLine.put("group_tag", vo.getSelected_value());
				groupLine.put("group_text", "0人");
				List<Map<String, String>> childList;
				
				if (!Util.isNullOrEmpty(vo.getList())) {
					groupLine.put("group_text", vo.getList().size() + "人");
					childList = new ArrayList<Map<String, String>>();
					for (LiveQuestionUserVo studentVo : vo.getList()) {
						Map<String, String> child = new HashMap<String, String>();
						child.put("child_text", studentVo.getNickname());
						childList.add(child);
					}
					children.add(childList);
				} else {
					children.add(new ArrayList<Map<String, String>>());
				}
				groups.add(groupLine);
			}
		}
	}

	private void initViews() {
		View rootView = View.inflate(context,
				R.layout.layout_live_teachingtest_result, null);
		topGroup = (LinearLayout) rootView.findViewById(R.id.topGroup);
		groupTagView = (TextView) rootView.findViewById(R.id.textview_group_tag);
		groupCountView = (TextView) rootView.findViewById(R.id.textview_group_count);
		listView = (ExpandableListView) rootView.findViewById(R.id.listview);
		adapter = new ExpandableResultAdapter(context);
		listView.setAdapter(adapter);
		// Removing the stock group indicator leaves the up or down arrow drawn in getGroupView as
		// the only one.
		listView.setGroupIndicator(null);
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				// Resizes first, then records the group as the one shown in the floating header
				// and adds it to the expanded set.
				adjustListHeight();
				selectedGroup = groupPosition;
				expandedGroups.put(selectedGroup, selectedGroup);
				expandedCount = expandedGroups.size();
			}
		});
		
		listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int groupPosition) {
				adjustListHeight();
				expandedGroups.remove(groupPosition);
				// Selecting the collapsed group scrolls its header back into view.
				listView.setSelectedGroup(groupPosition);
				expandedCount = expandedGroups.size();
			}
		});
		
		topGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the floating header and collapses the group it shows; the collapse
				// listener then updates the expanded set and the height.
				topGroup.setVisibility(View.GONE);
				listView.collapseGroup(selectedGroup);
				listView.setSelectedGroup(selectedGroup);
			}
		});
		listView.setOnScrollListener(this);
		
		// In landscape, more than four responses fix the list height to 165 scaled by
		// getUiHeightMultiple so it scrolls. Null or four-or-fewer responses let it wrap its
		// content.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LayoutParams layoutParams = (LayoutParams)listView.getLayoutParams();
			layoutParams.height = results != null && results.size() > 4 ? (int)(165 * GlobalCache.getInstance().getUiHeightMultiple()) : LayoutParams.WRAP_CONTENT;
			listView.setLayoutParams(layoutParams);
		}

		addView(rootView);
	}
	
	/**
	 * Measures each row the list's flat adapter reports, that is, group headers plus children of
	 * expanded groups only. It adds the dividers between rows, the first child's top padding and 3
	 * pixels. It sets the total as the height of this view's first child, the rootView added in
	 * initViews, capped at half of getScreenAllHeight. Example: three 40-pixel rows, 1-pixel
	 * dividers and padding 10 give 120+2+13=135.
	 */
	private void adjustListHeight() {
        ListAdapter listViewAdapter = listView.getAdapter();  
        int totalHeight = 0;  
        int numVisibleItemView = 0;
        
        if (listViewAdapter != null) {
            numVisibleItemView = listViewAdapter.getCount();  
            for (int i = 0; i < numVisibleItemView; i++) {  
                View listItem = listViewAdapter.getView(i, null, listView);  
                listItem.measure(0, 0);  
                totalHeight += listItem.getMeasuredHeight();  
            }  
  
            totalHeight += listView.getDividerHeight() * (listViewAdapter.getCount() - 1);  
        }  
        View topView = getChildAt(0);
        totalHeight += (topView.getPaddingTop() + 3);
        topView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        
        LayoutParams allParams = (LayoutParams) topView.getLayoutParams();
        allParams.height = totalHeight > (GlobalCache.getInstance().getScreenAllHeight() * 1.0f/2.0f) ? (int)(GlobalCache.getInstance().getScreenAllHeight() * 1.0f/2.0f) : totalHeight;
        topView.setLayoutParams(allParams);
	}
	
	/**
	 * Returns how much of the floating header stays visible. It looks at the flat row under y =
	 * headerHeight. If that row belongs to a group other than selectedGroup, it returns that row's
	 * top; otherwise it returns the full headerHeight. Example: headerHeight 50 and the next
	 * group's row top at 30 return 30, so onScroll sets a top margin of -20.
	 */
	private int getShowHeight() {
		int height = headerHeight;
		
		int position = listView.pointToPosition(0, headerHeight);
		if (position != -1) {
			long pos = listView.getExpandableListPosition(position);
			int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
	         
			if(groupPosition != selectedGroup) {
				height = listView.getChildAt(position - listView.getFirstVisiblePosition()).getTop();
			}
		}

		return height;
	}
	
	/**
	 * Reads the outer groups and children lists by position and uses positions as ids; child rows
	 * are not selectable.
	 */
	class ExpandableResultAdapter extends BaseExpandableListAdapter {

		private Context context;
		private int lastPosition = -1;


		public ExpandableResultAdapter(Context context) {
			this.context = context;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns null when groupPosition is past the end of children; childPosition must be
			// within that group's list.
			if (children != null && children.size() > groupPosition) {
				Object obj = children.get(groupPosition).get(childPosition).get(
						"child_text");
				return obj.toString();
			}
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_live_teachingtest_child, null);
			}

			TextView childNameView = (TextView) convertView
					.findViewById(R.id.textview_child_name);
			View topLine = convertView
					.findViewById(android.support.v4.R.id.line1);
			View bottomLine = convertView
					.findViewById(R.id.line2);
			
			if (children == null) {
				return convertView;
			}
			if (children.size() <= groupPosition) {
				return convertView;
			}
			
			// The first child of every group except the first shows a top line. The bottom line is
			// hidden only on the last child of the last group. Example: if the last group has one
			// child, that child at position 0 has no bottom line.
			if(childPosition == 0) {
				if (groupPosition == 0) {
					topLine.setVisibility(View.GONE);
				} else {
					topLine.setVisibility(View.VISIBLE);
				}
				bottomLine.setVisibility(children.get(groupPosition).size() == 1 && groupPosition == getGroupCount() - 1 ? View.GONE : View.VISIBLE);
			} else {
				topLine.setVisibility(View.GONE);
				if(childPosition == children.get(groupPosition).size()-1 && groupPosition == getGroupCount() - 1) {
					bottomLine.setVisibility(View.GONE);
				} else {
					bottomLine.setVisibility(View.VISIBLE);
				}
			}

			Object obj = children.get(groupPosition).get(childPosition).get(
					"child_text");
			childNameView.setText(obj.toString());
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			if (children != null) {
				return children.get(groupPosition).size();
			}
			return 0;
		}

		@Override
		public Map getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_live_teachingtest_group, null);
			}
			TextView groupTagView = (TextView) convertView
					.findViewById(R.id.textview_group_tag);
			TextView groupCountView = (TextView) convertView
					.findViewById(R.id.textview_group_count);
			ImageView groupArrowView = (ImageView) convertView
					.findViewById(R.id.imageview_group_arrow);
			Map<String, String> groupLine = getGroup(groupPosition);
			groupTagView.setText(groupLine.get("group_tag"));
			groupCountView.setText(groupLine.get("group_text"));
			
			groupArrowView.setBackgroundResource(isExpanded ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);

			RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.layout);
			ViewGroup.LayoutParams params = layout.getLayoutParams();
			// Forces each group row to the list's current width, which is 0 until the list has
			// been laid out.
			params.width = listView.getWidth();
			convertView.setLayoutParams(params);
			
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

	}
	
	@Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
		return super.dispatchTouchEvent(ev);
	}  

	/**
	 * Keeps the floating header in step with scrolling. The flat row at the list's top edge is
	 * decoded into group and child, and a group row there refreshes headerHeight. While any group
	 * is expanded, that row's group becomes selectedGroup and its tag and count are copied into
	 * the header, which is shown only if that group is expanded. With nothing expanded, or at the
	 * first item, the header is hidden. Last, its top margin is set to minus the part covered by
	 * the next group, from getShowHeight.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0) {
			topGroup.setVisibility(View.GONE);
		}
        int position = view.pointToPosition(0, 0);
        if (position != -1) 
        {   
             long pos = listView.getExpandableListPosition(position);
             
             int childPosition = ExpandableListView.getPackedPositionChild(pos);
             int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
                
             // A packed child of INVALID_POSITION means the top row is a group header rather than
             // a child.
             if (childPosition == AdapterView.INVALID_POSITION) {
            	 View groupView = listView.getChildAt(position - listView.getFirstVisiblePosition());
                 headerHeight = groupView.getHeight();
             }
             if (headerHeight == 0) {
     			return;
     		}
             
             if (expandedCount > 0) {
            	 selectedGroup = groupPosition;
            	 
            	 groupTagView.setText(groups.get(selectedGroup).get("group_tag"));
            	 groupCountView.setText(groups.get(selectedGroup).get("group_text"));
            	 if (selectedGroup == groupPosition && listView.isGroupExpanded(groupPosition)) {
            		 topGroup.setVisibility(View.VISIBLE);
            	 } else {
            		 topGroup.setVisibility(View.GONE);
            	 }
            }
            if (expandedCount == 0) {
        		topGroup.setVisibility(View.GONE);
        	}
        }
        
        if (selectedGroup == -1) {
			return;
		}
        
        int height = getShowHeight();
        MarginLayoutParams params = (MarginLayoutParams) topGroup.getLayoutParams();
        params.topMargin = -(headerHeight - height);
        topGroup.setLayoutParams(params);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	/**
	 * Replaces the data in place: both parallel lists are cleared before buildData appends, then
	 * the adapter is notified and the height is recomputed. The landscape height rule from
	 * initViews is not re-evaluated for the new count.
	 */
	public void refreshView(ArrayList<LiveQuestionResponseVo> results) {
		this.results = results;
		children.clear();
		groups.clear();
		buildData();
		adapter.notifyDataSetChanged();
		adjustListHeight();
	}

}
