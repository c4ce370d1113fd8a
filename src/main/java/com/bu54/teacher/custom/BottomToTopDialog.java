/*
 * Shows a bottom-anchored, full-width menu sheet with delete, read-state flag, copy and cancel
 * rows, and routes row taps to optional listeners. The constructor inflates the layout and builds
 * the dialog at once, so show can be called right away, and show picks whether the flag or the
 * copy row appears. Every tap on a clickable row, cancel included, closes the dialog after any
 * matching listener runs, and the delete and flag callbacks receive the flags given to the
 * constructor.
 */
package com.bu54.teacher.custom;

import android.app.Activity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.view.CustomDialog;

public class BottomToTopDialog implements View.OnClickListener {
	private CustomDialog dialog;
	private TextView tvDelete;
	private TextView tvLine;
	private TextView tvLine1;
	private TextView tvFlag;
	private TextView tvCopy;
	private TextView tvCancle;
	private Activity mContext;
	private DeleteListener delListener;
	private CopyListener copyListener;
	private FlagListener flagListener;
	/**
	 * Chooses the flag row's text and is passed to FlagListener; it stays false when the
	 * one-argument constructor is used.
	 */
	private boolean isHaveUnRead;
	/**
	 * Passed unchanged to DeleteListener and has no effect on the dialog itself.
	 */
	private boolean isFollow;

	public interface DeleteListener {
		public void delete(boolean isFollow);
	}

	public void setDelListener(DeleteListener listener) {
		this.delListener = listener;
	}

	public interface CopyListener {
		public void copy();
	}

	public void setCopyListener(CopyListener listener) {
		this.copyListener = listener;
	}

	public void setFlagListener(FlagListener listener) {
		this.flagListener = listener;
	}

	public interface FlagListener {
		public void flag(boolean isHaveUnRead);
	}

	public FlagListener getFlagListener() {
		return flagListener;
	}

	/**
	 * Leaves isHaveUnRead and isFollow false, so the flag row shows the mark-unread text.
	 */
	public BottomToTopDialog(Activity context) {
		mContext = context;
		init();
	}

	public BottomToTopDialog(Activity context, boolean isHaveUnRead,
			boolean isFollow) {
		this.isFollow = isFollow;
		this.isHaveUnRead = isHaveUnRead;
		mContext = context;
		init();
	}

	/**
	 * Views are wired before create so the dialog is built around the inflated content; the window
	 * is then pinned to the bottom and widened to the display width, so a 1080-pixel-wide screen
	 * gives a 1080-pixel-wide sheet.
	 */
	private void init() {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		View view = View.inflate(mContext, R.layout.message_chat_dialog_menu,
				null);
		builder.setContentView(view);
		initViews(view);
		dialog = builder.create();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
		dialogWindow.setGravity(Gravity.BOTTOM);
		Display screenDisplay = mContext.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams windowLayoutParams = dialogWindow
				.getAttributes();
		windowLayoutParams.width = screenDisplay.getWidth();
		dialogWindow.setAttributes(windowLayoutParams);
	}

	private void initViews(View view) {
		tvDelete = (TextView) view.findViewById(R.id.tv_delete);
		tvLine = (TextView) view.findViewById(R.id.tv_line);
		tvLine1 = (TextView) view.findViewById(R.id.tv_line1);
		tvFlag = (TextView) view.findViewById(R.id.tv_flag);
		tvCopy = (TextView) view.findViewById(R.id.tv_copy);
		tvCancle = (TextView) view.findViewById(R.id.tv_cancle);

		tvDelete.setOnClickListener(this);
		tvCopy.setOnClickListener(this);
		tvCancle.setOnClickListener(this);
		tvFlag.setOnClickListener(this);
	}

	/**
	 * showCopy true hides the flag row and its divider, and false hides copy and its divider.
	 * Rows are only ever set to GONE, so on a reused instance a second show with the other value
	 * leaves both groups hidden.
	 */
	public void show(boolean showCopy) {
		if (isHaveUnRead) {
			tvFlag.setText("标记已读");
		} else {
			tvFlag.setText("标记未读");
		}
		if (!showCopy) {
			tvLine.setVisibility(View.GONE);
			tvCopy.setVisibility(View.GONE);
		} else {
			tvLine1.setVisibility(View.GONE);
			tvFlag.setVisibility(View.GONE);
		}
		dialog.show();
	}

	/**
	 * Does nothing when the dialog is not currently showing.
	 */
	public void cancle() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		// tv_cancle has no case here, so tapping it only reaches the dismissal below.
		int id = v.getId();
		switch (id) {
		case R.id.tv_delete:
			if (delListener != null) {
				delListener.delete(isFollow);
			}
			break;
		case R.id.tv_flag:
			if (flagListener != null) {
				flagListener.flag(isHaveUnRead);
			}
			break;
		case R.id.tv_copy:
			if (copyListener != null) {
				copyListener.copy();
			}
			break;
		}
		// 点击事件完成后，将对话框消失
		dialog.dismiss();
		dialog.cancel();
	}

}
