/*
 * A ListView whose rows can be reordered by dragging a handle inside each row. On touch-down over
 * the R.id.button_order handle, onInterceptTouchEvent takes a bitmap of the row and shows it in a
 * floating WindowManager window, then hides the row through the adapter and calls its copyList.
 * onTouchEvent then feeds each move to onDrag, which moves the image and scrolls, and to dragTo,
 * which swaps adapter items and animates the rows passed over. Up or cancel runs stopDrag, which
 * removes the window, resets direction state and calls pastList, then onDrop, which makes rows
 * visible again. The adapter must be a TeacherPlanListAdapter, and setLock(false) must be called
 * first because drags start locked.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bu54.teacher.adapter.TeacherPlanListAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.Util;

/**
 * 可拖动ListView封装
 */
public class DragListView extends ListView {
	/**
	 * Handler message codes; arg1 carries the list-local y of the finger.
	 */
	public static final int MSG_DRAG_STOP = 4097;
	public static final int MSG_DRAG_MOVE = 4098;
	private boolean locked = true;
	private boolean dropping = false;
	private boolean disabled = false;
	private boolean spacingMeasured = false;
	private boolean sameDirection = true;// 拖动方向是否未发生变化
	private int lastFlag = -1; // 记录手指滑动方向 -1: 尚未拖动, 0: 向下, 1: 向上
	private boolean hasDefaultDirection = true;
	/**
	 * Vertical distance from the touch point to the top of the dragged row, so the floating image
	 * keeps the same grip point.
	 */
	private boolean scrolling = false;
	private int touchSlop;
	private int lastChangedDownPos;
	private int lastChangedUpPos;
	private int firstVisible;
	private int upperThreshold;
	private int lowerThreshold;
	private int scrollStep;
	private int downPosition;
	private int currentPosition;
	private int animPosition;
	private int touchOffsetY;
	/**
	 * Difference between the screen y and the list-local y of the touch, used to turn list
	 * coordinates into window coordinates.
	 */
	private int rawOffsetY;
	private WindowManager windowManager;
	private ImageView dragView;
	private WindowManager.LayoutParams dragLayoutParams;
	private ViewGroup dragItem = null;
	/**
	 * Spacing between consecutive rows, measured once by measureSpacing; it stays 0 if fewer than
	 * two rows were laid out.
	 */
	private int itemHeight = 0;

	/**
	 * Lets a drag be driven by posted messages, with the same steps as onTouchEvent: stop then
	 * drop, or move.
	 */
	Handler dragHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DRAG_STOP:
				stopDrag();
				onDrop(msg.arg1);
				break;
			case MSG_DRAG_MOVE:
				onDrag(msg.arg1);
				break;
			}
		}
	};

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		initWindowManager();
	}

	private int dragPosition;

	private void initWindowManager() {
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
	}

	// 向上 和 向下拖动
	private void dragTo(int y) {
		TeacherPlanListAdapter adapter = (TeacherPlanListAdapter) getAdapter();
		// Finds the row under y, swaps data once with exchangeItems, then steps currentPosition
		// one row at a time toward the target and animates each row crossed. For example, moving
		// from row 2 to row 5 gives delta 3, three loop passes and currentPosition 3, 4, 5.
		// lastFlag records the last direction. When the finger reverses, sameDirection flips and
		// the row that caused the reversal slides back into place. Once the finger passes
		// downPosition again, sameDirection flips back.
		int dPosition = pointToPosition(0, y);
		if (dPosition != AbsListView.INVALID_POSITION) {
			if (dPosition == currentPosition) {
				return;
			}
			firstVisible = getFirstVisiblePosition();
			dragPosition = dPosition;
			exchangeItems(currentPosition, dragPosition);
			int delta = dragPosition - currentPosition;
			int dragDistance = Math.abs(delta);// 拖动的跨越距离
			// A single move event can skip several rows, so each row in between gets its own
			// animation.
			for (int i = 1; i <= dragDistance; i++) {
				int animHeight = 0;
				if (delta > 0) {// 在向下拖动
					if (lastFlag == -1) {// 表示刚开始拖拽，（向下拖动，无下边界）
						lastFlag = 0;
						sameDirection = true;
					}
					if (lastFlag == 1) {// 表示刚刚进行了向上拖动和exchange操作
						lastChangedDownPos = dPosition;
						lastFlag = 0;
						sameDirection = !sameDirection;
					}
					if (sameDirection) {
						animPosition = currentPosition + 1;
					} else {// 经过了方向变更
						if (downPosition < dragPosition) {// 放在没有触发方向变更的Item位置
							animPosition = currentPosition + 1;
							sameDirection = !sameDirection;
						} else {// 放在触发了方向变更的Item位置
							animPosition = currentPosition;
						}
					}
					// When dragging down, crossed rows move up by one row height.
					animHeight = -itemHeight;
					currentPosition = currentPosition + 1;
				} else {// 在向上拖动
					if (lastFlag == -1) {// 表示刚开始拖拽，（向上拖动，无上边界）
						lastFlag = 1;
						sameDirection = true;
					}
					if (lastFlag == 0) {// 表示刚刚进行了向下拖动和exchange操作
						lastChangedUpPos = dPosition;
						lastFlag = 1;
						sameDirection = !sameDirection;
					}
					if (sameDirection) {
						animPosition = currentPosition - 1;
					} else {// 经过了方向变更
						if (downPosition > dragPosition) {// 放在没有触发方向变更的Item位置
							animPosition = currentPosition - 1;
							sameDirection = !sameDirection;
						} else {// 放在触发了方向变更的Item位置
							animPosition = currentPosition;
						}
					}
					// When dragging up, crossed rows move down by one row height.
					animHeight = itemHeight;
					currentPosition = currentPosition - 1;
				}
				Log.i("DragListView", "getFirstVisiblePosition() = "
						+ getFirstVisiblePosition());
				Log.i("DragListView", "getLastVisiblePosition() = "
						+ getLastVisiblePosition());
				// The adapter gets the same height and direction state, so rebuilt row views can
				// match the animation.
				adapter.setHeight(itemHeight);
				adapter.setIsSameDragDirection(sameDirection);
				adapter.setLastFlag(lastFlag);

				ViewGroup animaterItem = (ViewGroup) getChildAt(animPosition - getFirstVisiblePosition());
				Animation anim = null;
				// Same direction: the row slides from its own place by animHeight and stays there
				// (fillAfter). Reversal: the row starts offset by -animHeight and returns to its
				// own place.
				if (sameDirection) {// 同向时的动画
					anim = getFromSelfAnimation(0, animHeight);
				} else {// 折返时的动画
					anim = getToSelfAnimation(0, -animHeight);
				}
				animaterItem.startAnimation(anim);
			}
		}
	}

	// 交换拖动的view和目标view
	private void exchangeItems(int moveItemIndex, int dropItemIndex) {
		TeacherPlanListAdapter adapter = (TeacherPlanListAdapter) getAdapter();
		// Swaps only when the positions differ; the adapter's exchangeCopy does the data change.
		if (moveItemIndex != dropItemIndex) {
			adapter.exchangeCopy(moveItemIndex, dropItemIndex);
			Log.i("DragListView", "onChange");
		}
	}

	// 显示拖动的view
	private void showDragImage(Bitmap bm, int y) {
		dragLayoutParams = new WindowManager.LayoutParams();
		dragLayoutParams.gravity = Gravity.TOP;
		dragLayoutParams.x = 0;
		// Converts to screen y for the image top. For example, a touch at list y 250 on a row
		// whose top is 200 gives touchOffsetY 50. With rawY 400, rawOffsetY is 150, so the window
		// y is 250 - 50 + 150 = 350.
		dragLayoutParams.y = y - touchOffsetY + rawOffsetY;
		dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// FLAG_NOT_TOUCHABLE lets touches pass through the floating image, so the list keeps
		// receiving the move and up events.
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragLayoutParams.windowAnimations = 0;
		dragLayoutParams.alpha = 0.8f;
		dragLayoutParams.format = PixelFormat.TRANSLUCENT;

		ImageView imageView = new ImageView(getContext());
		imageView.setImageBitmap(bm);
		imageView.setBackgroundColor(Color.parseColor("#55555555"));
		windowManager.addView(imageView, dragLayoutParams);
		dragView = imageView;
	}

	private void hideDropItem() {
		((TeacherPlanListAdapter) getAdapter()).showDropItem(false);
	}

	/**
	 * Clears the hidden position, shows the dropped row again and redraws the list; the two index
	 * arguments are not read.
	 */
	private void resetDrag(int moveItemIndex, int dropItemIndex) {
		TeacherPlanListAdapter adapter = (TeacherPlanListAdapter) getAdapter();
		adapter.setInvisiblePosition(-1);
		adapter.showDropItem(true);
		adapter.notifyDataSetChanged();
	}



	// 测量item高度
	private void measureSpacing() {
		spacingMeasured = true;
		// The top and bottom thirds of the list act as auto-scroll zones; for example, a height of
		// 900 gives 300 and 600.
		upperThreshold = this.getHeight() / 3;
		lowerThreshold = this.getHeight() * 2 / 3;
		int[] start = new int[2];
		int[] end = new int[2];
		ViewGroup child1 = ((ViewGroup) this.getChildAt(0));
		ViewGroup child2 = ((ViewGroup) this.getChildAt(1));
		if (child1 != null) {
			child1.getLocationOnScreen(start);
			if (child2 != null) {
				child2.getLocationOnScreen(end);
				// Row pitch is the screen distance between the first two children, so any divider
				// is included.
				itemHeight = Math.abs(end[1] - start[1]);
			}
		}

	}

	public void doScroller(int y) {
		if (y < upperThreshold) {
			// Steps grow with the distance into a zone. With upperThreshold 300, y 100 gives (200
			// / 10) + 1 = 21, pushing the dragged row 21 px down so the content scrolls toward
			// earlier rows. With lowerThreshold 600, y 800 gives -(201) / 10 = -20.
			scrollStep = (upperThreshold - y) / 10 + 1;
		} else if (y > lowerThreshold) {
			scrollStep = -(1 + (y - lowerThreshold)) / 10;
		} else {
			scrollStep = 0;
			scrolling = false;
		}
		View child = this.getChildAt(dragPosition
				- this.getFirstVisiblePosition());
		// Re-anchors the dragged row at its current top plus the step; a step of 0 leaves the list
		// where it is.
		this.setSelectionFromTop(dragPosition, child.getTop() + scrollStep);
	}

	/** 
	*   设置绝对移动动画（ 开始时和最后位置所在的父类位置 相同， 但绝对位置却不同）
	 * @param xSelf 从自身出开始开始x轴 移动多少
	 * @param ySelf 从自身开始处开始y轴移动多少
	 * @return
	 */
    public Animation getAbsMoveAnimation(int xSelf , int ySelf) {
        // Moves from the view's own place to an absolute offset (xSelf, ySelf). The second
        // setInterpolator call replaces the first, so the 200 ms motion only accelerates.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, xSelf,  Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, ySelf); 
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        animation.setDuration(200);  
        animation.setInterpolator(new AccelerateInterpolator());  
        return animation;  
                
    }
    
    /** 
    *   设置绝对移动动画（ 开始时和最后位置所在的父类位置 相同， 但绝对位置却不同）
      * @param xSelf 从自身出开始开始x轴 移动多少
      * @param ySelf 从自身开始处开始y轴移动多少
      * @return
      */
     public Animation getAbsMoveAnimation2(int xSelf , int ySelf) {
         // Reverse of getAbsMoveAnimation: starts offset by (xSelf, ySelf) and ends at the view's
         // own place.
         Animation animation = new TranslateAnimation(Animation.ABSOLUTE, xSelf, Animation.RELATIVE_TO_SELF,0,  
                 Animation.ABSOLUTE,  ySelf, Animation.RELATIVE_TO_SELF,0); 
         animation.setInterpolator(new AccelerateDecelerateInterpolator());
         animation.setFillAfter(true);
         animation.setDuration(200);  
         animation.setInterpolator(new AccelerateInterpolator());  
         return animation;  
                 
     }
     
     
 	/**
 	 * 垂直方向上的移动，x轴位置保持不变
 	 * @param fromY y轴起始偏移（绝对值）
 	 * @param toY y轴结束偏移（绝对值）
 	 * @return
 	 */
 	public Animation getAnimation(int fromY ,int toY   ) {
  		// x stays at 0; y runs from fromY to toY.
  		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,   
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, fromY, 
                Animation.ABSOLUTE, toY); 
		 
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(true);
		animation.setDuration(200);  
 		animation.setInterpolator(new AccelerateInterpolator());  
   		return animation;
 		 
 	}
 	
     /** 
      * 朝自己后面移动，相对自己那个view的移动
      * @param toX 若是负数则　相对自己那个view的x值往前移动
      * 若是正数则　相对自己那个view的x值往后移动
      * @param toY　若是负数则　相对自己那个view的y值往前移动,
      * 若是正数则　相对自己那个view的y值往后移动
      * @return
      */
     public Animation getFromSelfAnimation(int toX, int toY) {  
           // Used by dragTo for same-direction moves; the view ends displaced by (toX, toY) and
           // fillAfter keeps it there until the adapter rebuilds rows.
           Animation animation = 
                   new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,   
                  Animation.ABSOLUTE, toX, Animation.RELATIVE_TO_SELF, 0,  
                  Animation.ABSOLUTE, toY); 
           animation.setInterpolator(new AccelerateDecelerateInterpolator());
           animation.setFillAfter(true);
           animation.setDuration(200);  
           animation.setInterpolator(new AccelerateInterpolator());  
           return animation;  
     } 
     
     public Animation getScaleAnimation() {  
         Animation animation = 
                 new ScaleAnimation(0.0f, 0.0f  ,0.0f  ,0.0f,Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f); 
          animation.setFillAfter(true);
         return animation;  
         
          		
   } 
     
     /** 
      * 移动到自己前面去，相对自己那个view的移动
      * @param startX 
      * @param startY
      * @return
      */
     public Animation getToSelfAnimation(int startX, int startY) { 
         // Used by dragTo for reversals; the view starts displaced by (startX, startY) and glides
         // back to its own place.
         Animation animation = 
                 new TranslateAnimation(Animation.ABSOLUTE, startX,Animation.RELATIVE_TO_SELF,0,    
                Animation.ABSOLUTE, startY,Animation.RELATIVE_TO_SELF,0); 
         animation.setInterpolator(new AccelerateDecelerateInterpolator());
         animation.setFillAfter(true);
         animation.setDuration(200);  
         animation.setInterpolator(new AccelerateInterpolator());  
         return animation;  
    } 

	public void onDrag(int y) {
		int dragTop = y - touchOffsetY;
		// The image is not moved while its top would go above the list's top. The first real move
		// raises alpha from 0.8 to 1.
		if (dragView != null && dragTop >= 0) {
			dragLayoutParams.alpha = 1f;
			dragLayoutParams.y = y - touchOffsetY + rawOffsetY;
			windowManager.updateViewLayout(dragView, dragLayoutParams);
		}
		// Auto-scroll runs on every move, even when the image is not moved.
		doScroller(y);

	}

	public void onDrop(int y) {
		resetDrag(0, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// A drag can start only on touch-down while unlocked, not already dropping and not
		// disabled; all other events get normal handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN && !locked && !dropping
				&& !disabled) {

			// When Util.quickClick() returns true, the touch is left to normal list handling.
			if (Util.quickClick()) {

				return super.onInterceptTouchEvent(event);
			}
			int x = (int) event.getX();
			int y = (int) event.getY();
			// All three positions start at the touched row. dragTo then advances currentPosition,
			// and downPosition keeps the origin for reversal checks.
			dragPosition = downPosition = currentPosition = pointToPosition(x,
					y);
			if (dragPosition == AbsListView.INVALID_POSITION) {
				return super.onInterceptTouchEvent(event);
			}
			if (!spacingMeasured) {
				// 测量高差
				measureSpacing();
			}

			ViewGroup dragger = (ViewGroup) getChildAt(dragPosition
					- getFirstVisiblePosition());

			TeacherPlanListAdapter adapter = (TeacherPlanListAdapter) getAdapter();
			touchOffsetY = y - dragger.getTop();
			rawOffsetY = (int) (event.getRawY() - y);

			dragger.findViewById(R.id.layout_edit_buttons);

			View dragHandle = dragger.findViewById(R.id.button_order);
			int[] position = new int[2];
			if (dragHandle != null) {
				dragHandle.getLocationOnScreen(position);
			}
			int rawX = (int) event.getRawX();
			// A drag starts only when the screen x falls within the R.id.button_order handle's width. Other
			// touches get normal list handling.
			if (dragHandle != null && rawX > position[0] && rawX < (position[0] + dragHandle.getWidth()) ) {
				dragItem = dragger;
				dragItem.destroyDrawingCache();
				dragItem.setDrawingCacheEnabled(true);
				dragItem.setBackgroundColor(0x55ffffff);
				// Copies the row's drawing cache, because the cache belongs to the row view and
				// can be rebuilt later.
				Bitmap bm = Bitmap.createBitmap(dragItem.getDrawingCache(true));
				hideDropItem();
				// Hides the original row so only the floating image shows it during the drag.
				adapter.setInvisiblePosition(downPosition);
				adapter.notifyDataSetChanged();
				showDragImage(bm, y);
				dropping = false;
				adapter.copyList();
				return true;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Active only while a drag image exists; in that state every event is consumed, so the
		// list neither scrolls nor clicks.
		if (dragView != null && dragPosition != AbsListView.INVALID_POSITION
				&& !locked) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				int y = (int) event.getY();
				onDrag(y);
				dragTo(y);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Cancel is treated like up, so the floating window is always removed when the
				// gesture ends.
				int tempy = (int) event.getY();
				stopDrag();
				onDrop(tempy);
				break;
			}

			return true;
		}
		return super.onTouchEvent(event);
	}

	public void setLock(boolean lock) {
		this.locked = lock;
	}

	/**
	 * Resets direction tracking so the next drag starts with lastFlag -1, and tells the adapter to
	 * do the same.
	 */
	public void stopDrag() {
		dropping = false;

		if (dragView != null) {
			windowManager.removeView(dragView);
			dragView = null;
			
		}
		sameDirection = true;
		lastFlag = -1;
		TeacherPlanListAdapter adapter = (TeacherPlanListAdapter) getAdapter();
		adapter.setLastFlag(lastFlag);
		adapter.pastList();
		adapter.initContentViewCache();
	}
}
