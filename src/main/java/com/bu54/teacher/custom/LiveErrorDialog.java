/*
 * Shows a centered one-button error dialog on the live screen. Confirming may log out and go to
 * the login screen, or force-close the live activity, depending on the action type passed to show.
 * In debug mode the internal error code is appended to the message. The context must be a
 * LiveActivity whenever an action is used, since both actions cast it.
 */
package com.bu54.teacher.custom;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.LoginActivity;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.views.LiveActivity;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.view.CustomDialog;

public class LiveErrorDialog implements View.OnClickListener {
	public static final int ACTION_TYPE_NONE = 0;
	public static final int ACTION_TYPE_LOGIN = 1;
	public static final int ACTION_TYPE_ENDLIVE = 2;
	private final BaseActivity mContext;

	public LiveErrorDialog(BaseActivity context) {
		mContext = context;

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

	}

	/**
	 * forceClose runs before finish so the live session is shut down while the activity still
	 * exists.
	 */
	private void actionEndLive() {
		((LiveActivity) mContext).forceClose();
		((LiveActivity) mContext).finish();

	}

	private void actionLogin() {
		// The callback is added just before logOut so it receives that call's outcome; on either
		// logout result it removes itself, so later login events no longer reach this dialog.
		LoginManager.OnLoginCallBack back = new LoginManager.OnLoginCallBack() {

			@Override
			public void onLoginSuccess(Account account) {
			}

			@Override
			public void onLoginFail(String error) {
			}

			@Override
			public void onLogOutSuccess(String success) {
				// Removal comes first so the callback is detached before the activity is finished.
				LoginManager.getInstance().removeLoginCallBack(this);
				((LiveActivity) mContext).forceClose();
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
				mContext.finish();
			}

			@Override
			public void onLogOutError(String error) {
				LoginManager.getInstance().removeLoginCallBack(this);

			}

			@Override
			public void onLoginByOther() {
				
			}

		};
		LoginManager.getInstance().addLoginCallBack(back);
		LoginManager.getInstance().logOut();
	}

	/**
	 * Shortcut with no action: confirming only closes the dialog.
	 */
	public void show(int errorCode, int iErrorCode, String content) {
		show(errorCode, iErrorCode, content, ACTION_TYPE_NONE);
	}

	public void show(int errorCode, int iErrorCode, String content,
			int actionType) {

		CustomDialog dialog;

		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setPositiveButton(mContext.getResources().getString(
				R.string.sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Any action type other than login or end-live, including ACTION_TYPE_NONE, only
				// closes the dialog.
				if (actionType == ACTION_TYPE_LOGIN) {
					actionLogin();
				} else if (actionType == ACTION_TYPE_ENDLIVE) {
					actionEndLive();
				}
				dialog.cancel();
				dialog.dismiss();
			}
		});
		builder.setGravity(Gravity.CENTER);
		builder.setLeftGreen(true);
		// Only content and, in debug builds, iErrorCode on a second line reach the message;
		// errorCode is not shown.
		if (LogUtil.DEBUG_MODE) {
			builder.setMessage(content + "\n" + iErrorCode);

		} else {
			builder.setMessage(content);
		}

		dialog = builder.create();
		// Touching outside does not close it, so the dialog can only be left through the button or
		// the back key.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

}
