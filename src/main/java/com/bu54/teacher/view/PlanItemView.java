/*
 * Renders one teaching-plan row: a numbered icon, the plan name or an add-content button, and a
 * collapsible list of handout rows below. The adapter supplies PlanUIData through setData.
 * updateUI then switches between edit mode, which shows the edit buttons and collapses the list,
 * and normal mode, which rebuilds the rows and opens them when data.expand is set. Expanding works
 * by changing the handout layout's height, either at once (OpenJingyi) or animated between 0 and
 * rows × row height (smoothOpenJingyi). Tapping a handout row opens its url in H5MainActivity.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.H5MainActivity;
import com.bu54.teacher.adapter.TeacherPlanListAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.CourseVO;
import com.bu54.teacher.net.vo.PlanItemVO;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

public class PlanItemView extends RelativeLayout implements View.OnClickListener {
	public View mLayoutPlan;// 教学计划名称部分布局
	public TextView mTextViewTitleOrder;// 序号textview，同时设置为直接drawable
	public TextView mTextViewPlanName;// 教学计划名称
	public TextView mButtonAddContent;// 添加内容按钮
	public View mLeftLine;// 底部左侧竖线
	public View mBottomLine;// 底部的横线
	public LinearLayout mLayoutJiangyi;// 放置讲义按钮的布局
	public CheckBox mSwitchBtnJiangyi;// 控制讲议layout打开或关闭选择按钮

	public LinearLayout mLayoutEditButtons;// 编辑状态时候显示的3个按钮区域
	public View mButtonEdit;// 编辑按钮
	public View mButtonOrder;// 排序按钮
	public View mButtonDel;// 删除按钮
	/**
	 * Half of this width is the left margin that puts the vertical and bottom lines under the
	 * icon's center.
	 */
	private int itemWidth;// 序号图标宽度
	/**
	 * Extra indent that each handout name gets beyond half the icon width.
	 */
	private int marginLeft;
	private TeacherPlanListAdapter.PlanUIData data;

	public PlanItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PlanItemView(Context context) {
		super(context);
		init();
	}

	private void init() {
		
		// The icon size is read from the bitmap so the order text view matches it exactly; the
		// cast requires this drawable to be a bitmap.
		BitmapDrawable bg = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_jiaoyan_jiang_normal);
		itemWidth = bg.getBitmap().getWidth();
		marginLeft = (int) getResources().getDimension(R.dimen.margin_left_plan_item);
		int itemHeight = bg.getBitmap().getHeight();
		// 取得Inflater,用于动态加载布局
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View moreView = inflater.inflate(R.layout.view_plan_item, null);
		mLayoutPlan = moreView.findViewById(R.id.layout_plan_item);
		mTextViewTitleOrder = (TextView) moreView.findViewById(R.id.textview_title_order);
		mTextViewPlanName = (TextView) moreView.findViewById(R.id.textview_plan_item_name);
		mButtonAddContent = (TextView) moreView.findViewById(R.id.button_add_content);
		mLeftLine = moreView.findViewById(R.id.left_line);
		mBottomLine = moreView.findViewById(R.id.bottom_line);
		mLayoutJiangyi = (LinearLayout) moreView.findViewById(R.id.layout_jiangyi_list);
		mSwitchBtnJiangyi = (CheckBox) moreView.findViewById(R.id.switch_btn_jiangyi);
		mLayoutEditButtons = (LinearLayout) moreView.findViewById(R.id.layout_edit_buttons);
		mButtonEdit = moreView.findViewById(R.id.button_edit);
		mButtonOrder = moreView.findViewById(R.id.button_order);
		mButtonDel = moreView.findViewById(R.id.button_del);

		// 移动和横线居中
		mTextViewTitleOrder.setWidth(itemWidth);
		mTextViewTitleOrder.setHeight(itemHeight);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLeftLine
				.getLayoutParams();
		// For example, a 60px-wide icon gives a 30px margin, which centers the line under it.
		params.leftMargin = itemWidth / 2;
		mLeftLine.setLayoutParams(params);
		params = (RelativeLayout.LayoutParams) mBottomLine.getLayoutParams();
		params.leftMargin = itemWidth / 2;
		mBottomLine.setLayoutParams(params);
		LinearLayout.LayoutParams Lp = (LinearLayout.LayoutParams) mLayoutJiangyi.getLayoutParams();
		
		Lp.leftMargin = itemWidth / 2;
		// A height of 0 starts the handout area collapsed; the open and close methods treat a zero
		// height as closed.
		Lp.height = 0;
		mLayoutJiangyi.setLayoutParams(Lp);
		addView(moreView);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.layout_plan_item:
			break;
		}
	}

	public void setData(TeacherPlanListAdapter.PlanUIData data) {
		this.data = data;
	}

	public void setOrderTitle(String title) {
		mTextViewTitleOrder.setText(title);
	}

	public void switchJiangyiOpenState() {
	}
	
	/**
	 * 展开或收起讲义布局
	 * @param expand true 开了 ,false，关闭了
	 */
	public void switchExpandState(boolean expand){
		// Rows are created only when opening into an empty layout, so repeated expands do not
		// duplicate them; filling happens before the animation so that getJiangyiHeight counts the
		// new rows.
		boolean open = false;
		if(expand){
			open = true;
			if(mLayoutJiangyi.getChildCount() == 0){
				fillJiangyi();
			}
		}
		smoothOpenJingyi(open,200);
	}
	/**
	 * 开或者关，效果是内容直接出现，没有动画效果，没有弹跳效果
	 * @param open true 打开， false,关闭
	 */
	public void OpenJingyi(boolean open){
		if(open == true){
			// Nothing changes if the area is already in the requested state, judged by its current
			// laid-out height.
			if(mLayoutJiangyi.getHeight() != 0){
				return ;
			}
			LinearLayout.LayoutParams Lp = (LinearLayout.LayoutParams) mLayoutJiangyi.getLayoutParams();
			Lp.leftMargin = itemWidth / 2;
			// WRAP_CONTENT lets the rows size themselves, whereas the animated path sets a
			// computed height.
			Lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			mLayoutJiangyi.setLayoutParams(Lp);
			PlanItemView.this.postInvalidate();
		}else{
			if(mLayoutJiangyi.getHeight() == 0){
				return;
			}
			LinearLayout.LayoutParams Lp = (LinearLayout.LayoutParams) mLayoutJiangyi.getLayoutParams();
			Lp.leftMargin = itemWidth / 2;
			Lp.height = 0;
			mLayoutJiangyi.setLayoutParams(Lp);
			PlanItemView.this.postInvalidate();
		}
	}
/**
 * Open height is the row-height dimension × the child count; for example, 3 rows at 48px give
 * 144px, and no rows give 0.
 */
private  int getJiangyiHeight(){
	return (int)getContext().getResources()
	.getDimension(R.dimen.height_normal_lieaner) * mLayoutJiangyi.getChildCount() ;
}
	/**
	 * 平滑的打开或关闭讲议区域
	 * @param open 打开则为true；关闭则为false
	 */
	public void smoothOpenJingyi(boolean open,long duration){
		// Durations under 100 fall back to the instant change with no animation.
		if(duration < 100){//动画忽略
			OpenJingyi(open);
			return ;
		}
		if(open == true){
			if(mLayoutJiangyi.getHeight() != 0){
				return ;
			}
		}else{
			if(mLayoutJiangyi.getHeight() == 0){
				return ;
			}
		}
		int[] range = null;
		if(open){
			range = new int[]{0,getJiangyiHeight()};
		}else{
			// Closing animates from the computed height, not the current one, so the row count
			// must still match what is shown.
			range = new int[]{getJiangyiHeight(),0};
		}
		//公式算出高度 行高*总行数
		ValueAnimator valAnim = ValueAnimator.ofInt(range);
		valAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame writes the animated value straight into the layout height, so the
				// rows are clipped while the area grows or shrinks.
				Integer value = (Integer) animation.getAnimatedValue();
				LinearLayout.LayoutParams Lp = (LinearLayout.LayoutParams) mLayoutJiangyi.getLayoutParams();
				Lp.height = value;
				mLayoutJiangyi.setLayoutParams(Lp);
				
			}
		});
		valAnim.setInterpolator( new AccelerateDecelerateInterpolator());
		valAnim.setDuration(300);
		valAnim.start();
	}
	
	/**
	 * 更新各种UI状态，比如按钮显示状态等等
	 * @param inEdit 是否是编辑状态
	 */
	public void updateUI(boolean inEdit){
		// Nothing updates until setData has supplied a plan.
		if(data == null || data.realData == null){//无数据
			return;
		}
		PlanItemVO item = data.realData;
		if(inEdit){//编辑状态
			mLayoutEditButtons.setVisibility(View.VISIBLE);
			mSwitchBtnJiangyi.setVisibility(View.GONE);
			// Edit mode collapses the area at once and removes the row's click listener.
			OpenJingyi(false);
			mLayoutPlan.setOnClickListener(null);
		}else{//非编辑状态
			mLayoutEditButtons.setVisibility(View.GONE);
			
			// Rows are cleared and rebuilt on every non-edit update, because fillJiangyi only
			// appends.
			mLayoutJiangyi.removeAllViews();
			if(data.expand){
				fillJiangyi();
			}
			OpenJingyi(data.expand);
			if(item.courses != null && item.courses.size() > 0){
				mSwitchBtnJiangyi.setVisibility(View.VISIBLE);
				// The switch shows only when the plan has handouts, and its checked state mirrors
				// data.expand.
				mSwitchBtnJiangyi.setChecked(data.expand);
			}else{
				mSwitchBtnJiangyi.setVisibility(View.GONE);
			}
			
		}
		
		// A plan with courses shows its name, while an empty plan shows the add-content button
		// instead.
		if(item.courses != null && item.courses.size() > 0){
			mButtonAddContent.setVisibility(View.GONE);
			mTextViewPlanName.setVisibility(View.VISIBLE);
		}else{
			mButtonAddContent.setVisibility(View.VISIBLE);
			mTextViewPlanName.setVisibility(View.GONE);
		}
		//设置序列号的几种状态
		if(item.courses != null && item.courses.size() > 0){
			mTextViewTitleOrder.setBackgroundResource(R.drawable.icon_jiaoyan_jiang_normal);
			if(!TextUtils.isEmpty(item.teachName)){
				mTextViewPlanName.setText(item.teachName);
			}
		}else{
			mTextViewTitleOrder.setBackgroundResource(R.drawable.icon_jiaoyan_jiang_empty);
		}
	}
	/**
	 * 填充讲义
	 */
	public void fillJiangyi(){
		if(data == null || data.realData == null){//无数据
			return;
		}
		PlanItemVO item = data.realData;
		ArrayList<CourseVO> jiangyiList = item.courses;
		// The name is set before the empty check, so a plan without handouts still gets its name
		// text.
		if(!TextUtils.isEmpty(item.teachName)){
			mTextViewPlanName.setText(item.teachName);
		}
        if(jiangyiList == null || jiangyiList.size() <=0 ){//忽略讲义数据异常或者无讲义情况
        	return ;
        }
        
       
        
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
        		Context.LAYOUT_INFLATER_SERVICE);
    	for(int i = 0;i<jiangyiList.size();i++){
    		final CourseVO course = jiangyiList.get(i);
    		View viewItem = inflater.inflate(R.layout.item_listview_jiangyi, null);
    		TextView textViewName = (TextView) viewItem.findViewById(R.id.textview_jiangyi_name);
    		RelativeLayout.LayoutParams paramsTextViewName = (RelativeLayout.LayoutParams) textViewName.getLayoutParams();
    		// Indents each name past the center line by marginLeft.
    		paramsTextViewName.leftMargin = itemWidth / 2 + marginLeft;
    		textViewName.setLayoutParams(paramsTextViewName);
    		textViewName.setText(course.courseName);
    		mLayoutJiangyi.addView(viewItem);
    		
    		viewItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(),H5MainActivity.class);
					// Opens the course url in H5MainActivity with the send-to-email right button
					// and the isOneActivity flag.
					intent.putExtra(H5MainActivity.FLAG_URL_FILED, course.url);
					intent.putExtra(H5MainActivity.FLAG_RIGTH_BUTTON, H5MainActivity.SEND_TO_EMAIL);
					intent.putExtra("isOneActivity", true);
					getContext().startActivity(intent);
				}
			});
    		
    	}
        
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
