/*
 * Backs a list of teaching-plan entries, each wrapped in a PlanUIData that adds an expand flag to
 * its PlanItemVO. getView takes its rows from a fixed pool of inflated layouts and binds data,
 * expand toggles, edit and delete buttons to them. During a drag it can also hide one row and
 * slide the rows on one side of it. Drag state arrives through setters (setInvisiblePosition,
 * setLastFlag, setHeight, showDropItem), and exchange reorders the list. copyList and pastList
 * save and restore the order, and expandStates keeps each plan's expand choice by teachId across
 * rebinds.
 */
package com.bu54.teacher.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.TeachPlanAddStep1Activity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.CourseVO;
import com.bu54.teacher.net.vo.PlanItemVO;
import com.bu54.teacher.view.PlanItemView;

import java.util.ArrayList;
import java.util.HashMap;

public class TeacherPlanListAdapter extends BaseAdapter {
	/**
	 * planList is the order that is shown and that getData returns. copyPlanList is a snapshot
	 * filled by copyList and read back by pastList; both lists hold the same PlanUIData objects.
	 */
	private ArrayList<PlanUIData> planList = new ArrayList<PlanUIData>();
	private ArrayList<PlanUIData> copyPlanList = new ArrayList<PlanUIData>();

	public boolean isHidden;
	private boolean editMode = false;

	/**
	 * Pool of cacheSize row views. getView picks index position % cacheSize, so with 20 views
	 * positions 0 and 20 share one view.
	 */
	private ArrayList<View> cachedViews = new ArrayList<View>();
	private int cacheSize = 20;
	private int height = 0;
	/**
	 * Expand state per teachId. When a row is rebound, a stored entry overrides PlanUIData.expand.
	 */
	private HashMap<String, Boolean> expandStates = new HashMap<String, Boolean>();

	private BaseActivity activity;
	private CourseVO course;
	/**
	 * Row whose content is hidden while dragging; INVALID_POSITION when there is none.
	 */
	private int invisiblePosition = AdapterView.INVALID_POSITION;

	private boolean animate = true;// 是否执行动画

	private boolean dropItemShown = false;// 拖动条目是否显示
	private boolean sameDragDirection = true;// 返回的条目与拖动的条目同方向

	/**
	 * 0 slides rows above invisiblePosition down by height, 1 slides rows below it up, and -1
	 * applies no slide.
	 */
	private int lastFlag = -1;
	private int dragPosition = -1;// 当前拖动的位置
	
	public TeacherPlanListAdapter(BaseActivity activity, CourseVO course) {
		this.activity = activity;
		// initContentViewCache inflates with activity, so activity must be assigned before this
		// call.
		initContentViewCache();
		this.course = course;
		expandStates.put("1", false);
	}

	public void addData(PlanItemVO data) {
		PlanUIData uiData = new PlanUIData(data);
		this.planList.add(uiData);
	}

	/**
	 * Replaces the entry at posi with obj and leaves the size unchanged; obj must be a PlanUIData
	 * or the cast throws.
	 */
	public void addDragItem(int posi, Object obj) {
		Log.i("DragListAdapter", "start" + posi);
		PlanUIData myObj = planList.get(posi);
		planList.remove(posi);
		planList.add(posi, (PlanUIData) obj);
	}

	/**
	 * Shallow copy: later changes to an entry's fields show in both lists.
	 */
	public void copyList() {
		copyPlanList.clear();
		for (PlanUIData u : planList) {
			copyPlanList.add(u);
		}
	}

	/**
	 * 交换item
	 * 
	 * @param startPosition
	 * @param endPosition
	 */
	public void exchange(int startPosition, int endPosition) {
		System.out.println(startPosition + "--" + endPosition);

		Object obj = getItem(startPosition);

		System.out.println(startPosition + "========" + endPosition);

		Log.d("ON", "startPostion ==== " + startPosition);
		Log.d("ON", "endPosition ==== " + endPosition);

		// Moving down, e.g. start 1, end 3 on [A,B,C,D,E]: inserting B at 4 gives [A,B,C,D,B,E],
		// and removing index 1 gives [A,C,D,B,E]. Moving up, e.g. start 3, end 1: inserting D at 1
		// shifts the old D to 4, which is then removed, giving [A,D,B,C,E].
		if (startPosition < endPosition) {
			planList.add(endPosition + 1, (PlanUIData) obj);
			planList.remove(startPosition);
		} else {
			planList.add(endPosition, (PlanUIData) obj);
			planList.remove(startPosition + 1);
		}
		// Tells getView to apply the hidden-slot and slide logic on the next rebind.
		animate = true;

	}

	/**
	 * 交换item
	 * 
	 * @param startPosition
	 * @param endPosition
	 */
	public void exchangeCopy(int startPosition, int endPosition) {
		System.out.println(startPosition + "--" + endPosition);

		Object obj = getCopyItem(startPosition);

		System.out.println(startPosition + "========" + endPosition);

		Log.d("ON", "startPostion ==== " + startPosition);
		Log.d("ON", "endPosition ==== " + endPosition);

		// Same insert-then-remove move as exchange, applied to the snapshot list.
		if (startPosition < endPosition) {
			copyPlanList.add(endPosition + 1, (PlanUIData) obj);
			copyPlanList.remove(startPosition);
		} else {
			copyPlanList.add(endPosition, (PlanUIData) obj);
			copyPlanList.remove(startPosition + 1);
		}
		animate = true;

	}

	public Object getCopyItem(int posi) {

		return copyPlanList.get(posi);
	}

	@Override
	public int getCount() {
		return planList.size();
	}

	public ArrayList<PlanItemVO> getData() {
		ArrayList<PlanItemVO> data = new ArrayList<PlanItemVO>();
		for (int i = 0; i < planList.size(); i++) {
			PlanUIData plan = planList.get(i);
			data.add(plan.realData);

		}
		return data;
	}

	/**
	 * Moves the view from its place by (x, y) pixels over 100 ms, and fill-after keeps it there.
	 * The second setInterpolator replaces the first, so the motion only accelerates.
	 */
	public Animation getFromSelfAnimation(int x, int y) {
		TranslateAnimation go = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE,
				x, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, y);
		go.setInterpolator(new AccelerateDecelerateInterpolator());
		go.setFillAfter(true);
		go.setDuration(100);
		go.setInterpolator(new AccelerateInterpolator());
		return go;
	}

	@Override
	public Object getItem(int position) {
		return planList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Gathers every courseId above 0 from all plans except the one at curPlanPosition, keeping
	 * duplicates. The editor is thus given the ids already used by other plans.
	 */
	public ArrayList<Integer> getSelectedJiangyiIds(int curPlanPosition) {
		ArrayList<Integer> selectedJiangyiIds = new ArrayList<Integer>();
		for (int i = 0; i < planList.size(); i++) {
			if (curPlanPosition == i) {
				continue;
			}

			PlanItemVO plan = planList.get(i).realData;
			if (plan == null || plan.courses == null) {
				continue;
			}

			ArrayList<CourseVO> courses = plan.courses;
			for (int j = 0; j < courses.size(); j++) {
				CourseVO course = courses.get(j);
				if (course != null && course.courseId > 0) {
					selectedJiangyiIds.add(course.courseId);
				}
			}
		}

		return selectedJiangyiIds;
	}

	/**
	 * Reverse of getFromSelfAnimation: the view starts offset by (x, y) and settles back at its
	 * own place.
	 */
	public Animation getToSelfAnimation(int x, int y) {

		TranslateAnimation come = new TranslateAnimation(Animation.ABSOLUTE,
				x, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, y,
				Animation.RELATIVE_TO_SELF, 0.0f);
		come.setInterpolator(new AccelerateDecelerateInterpolator());
		come.setFillAfter(true);
		come.setDuration(100);
		come.setInterpolator(new AccelerateInterpolator());
		return come;
	}

	/**
	 * Returns the live list, so callers' changes show after notifyDataSetChanged.
	 */
	public ArrayList<PlanUIData> getUIData() {
		return this.planList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored; the row always comes from the pool.
		final View v = cachedViews.get(position % cacheSize);
		final PlanItemView item = (PlanItemView) v.getTag();
		final PlanUIData uiData = planList.get(position);
		// Stamps the current list index onto the plan item.
		uiData.realData.position = position;
		// 更新折叠状态
		if (uiData.realData != null && !TextUtils.isEmpty(uiData.realData.teachId)) {
			if (expandStates.containsKey(uiData.realData.teachId)) {
				uiData.expand = expandStates.get(uiData.realData.teachId);
			}
		}

		// Clears course rows left from a previous binding of this pooled view before new data is
		// set.
		item.mLayoutJiangyi.removeAllViews();
		item.setData(uiData);
		item.updateUI(editMode);
		// The expand toggles are bound only outside edit mode.
		if (!editMode) {
			item.mSwitchBtnJiangyi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (uiData.realData != null) {
						// 刷新折叠状态
						item.switchExpandState(!uiData.expand);
						// The inverted value goes into the map before uiData.expand flips, so the
						// map stores the new state.
						expandStates.put(uiData.realData.teachId, !uiData.expand);
						uiData.expand = !uiData.expand;
					}
				}
			});

			item.mLayoutPlan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (uiData.realData != null) {
						// 刷新折叠状态
						item.switchExpandState(!uiData.expand);
						expandStates.put(uiData.realData.teachId, !uiData.expand);
						item.mSwitchBtnJiangyi.setChecked(!uiData.expand);
						uiData.expand = !uiData.expand;
					}
				}
			});
		}
		// Add-content is active only in edit mode; outside it the listener is null.
		item.mButtonAddContent.setOnClickListener(!editMode ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, TeachPlanAddStep1Activity.class);
				intent.putExtra("PlanItem", uiData.realData);
				// Passes the course ids taken by the other plans, so the editor sees what is
				// already in use.
				intent.putExtra("SelectedJiangYiList", getSelectedJiangyiIds(position));
				activity.startActivityForResult(intent, 1001);
			}
		});
		// remove(Object) finds the entry by equality; PlanUIData keeps Object's identity equality,
		// so only this entry is removed.
		item.mButtonDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除
				planList.remove(uiData);
				notifyDataSetChanged();
			}
		});
		item.mButtonEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 编辑
				Intent intent = new Intent(activity, TeachPlanAddStep1Activity.class);
				intent.putExtra("PlanItem", uiData.realData);
				intent.putExtra("info", course);
				intent.putExtra("SelectedJiangYiList", getSelectedJiangyiIds(position));
				activity.startActivityForResult(intent, 1001);
			}
		});
		// Title uses the 1-based index, so position 0 reads as 第1讲.
		item.setOrderTitle("第" + (position + 1) + "讲");

		// Reset to visible, because a pooled view may still be hidden from an earlier drag.
		v.findViewById(R.id.layout_plan_item).setVisibility(View.VISIBLE);

		if (animate) {

			// Hides the dragged row's content until showDropItem(true).
			if (position == invisiblePosition && !dropItemShown) {
				v.findViewById(R.id.layout_plan_item).setVisibility(
						View.INVISIBLE);
			}

			// Example: with lastFlag 0, invisiblePosition 3 and height 80, rows 0–2 slide down 80
			// px. With lastFlag 1, rows after 3 slide up 80 px.
			if (lastFlag != -1) {
				if (lastFlag == 0) {
					if (position < invisiblePosition) {
						v.startAnimation(getFromSelfAnimation(0, height));
					}
				} else if (lastFlag == 1) {
					if (position > invisiblePosition) {
						v.startAnimation(getFromSelfAnimation(0, -height));
					}
				}
			}
		}

		return v;
	}

	/**
	 * Inflates cacheSize rows and tags each with its PlanItemView, which getView reads back.
	 */
	public void initContentViewCache() {
		cachedViews.clear();
		for (int i = 0; i < cacheSize; i++) {
			View v = LayoutInflater.from(activity).inflate(
					R.layout.item_listview_plan, null);
			PlanItemView item = (PlanItemView) v
					.findViewById(R.id.planitem);
			v.setTag(item);
			cachedViews.add(v);
		}
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * 恢复数据
	 */
	public void pastList() {
		// Replaces the current order with the snapshot taken by copyList.
		planList.clear();
		for (PlanUIData u : copyPlanList) {
			planList.add(u);
		}
	}

	public void setCourse(CourseVO course) {
		this.course = course;
	}

	/**
	 * 设置当前可拖动的position
	 * 
	 * @param posi
	 */
	public void setCurrentDragPosition(int posi) {
		dragPosition = posi;
	}

	/**
	 * Wraps each item afresh, so expand starts false until expandStates overrides it. No change
	 * notification is sent.
	 */
	public void setData(ArrayList<PlanItemVO> planItemVOs) {
		this.planList.clear();
		for (int i = 0; i < planItemVOs.size(); i++) {
			PlanUIData uiData = new PlanUIData(planItemVOs.get(i));
			this.planList.add(uiData);
		}
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		this.notifyDataSetChanged();
	}

	public void setHeight(int h) {
		this.height = h;
	}

	public void setInvisiblePosition(int position) {
		invisiblePosition = position;
	}

	/**
	 * 交换的条目是否同方向
	 * 
	 * @param sameDragDirection
	 */
	public void setIsSameDragDirection(boolean sameDragDirection) {
		this.sameDragDirection = sameDragDirection;
	}

	public void setLastFlag(int flag) {
		lastFlag = flag;
	}

	/**
	 * 设置拖动的条目是否显示
	 * 
	 * @param bool
	 */
	public void showDropItem(boolean bool) {
		dropItemShown = bool;
	}
	
	/**
	 * Pairs a plan with its expand flag for display.
	 */
	public class PlanUIData {
		public boolean expand;
		public PlanItemVO realData;

		public PlanUIData(PlanItemVO data) {
			this.realData = data;
		}
	}
}
