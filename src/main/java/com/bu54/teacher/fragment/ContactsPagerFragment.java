/*
 * Shows the recent chat conversations as a list, or a login prompt or empty notice, and lets the
 * user open a chat or long-press a conversation to delete it or change its read state. loadData
 * fills the shared conversations list from MessageManager when ChatLoginUtil.isLogin is set and
 * hands it to the adapter, and updateViewVisibility then picks which of the list and the unlogin
 * layout is shown. The list reloads on resume, on a login event from EventBus and on PushManager's
 * unread-count callback. The EventBus subscription lasts from onCreate to onDestroy, and the
 * PushManager listener from onStart to onStop.
 */
package com.bu54.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.LoginActivity;
import com.bu54.teacher.adapter.MsgListAdapter;
import com.bu54.teacher.chat.activity.ChatActivity;
import com.bu54.teacher.chat.model.Bu54Conversation;
import com.bu54.teacher.chat.model.Bu54Message;
import com.bu54.teacher.chat.utils.ChatLoginUtil;
import com.bu54.teacher.custom.BottomToTopDialog;
import com.bu54.teacher.event.EventConstant;
import com.bu54.teacher.event.EventMessage;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.MessageManager;
import com.bu54.teacher.manager.PushManager;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomDialog;
import com.easemob.chat.EMChatManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ContactsPagerFragment extends BaseFragment implements View.OnClickListener, PushManager.RefreshMsgCountChangeListener {
	public static final String TAG = ContactsPagerFragment.class.getSimpleName();
	private View rootView;
	private BaseActivity activity;
	private MsgListAdapter msgAdapter;
	private ListView msgListView;
	/**
	 * Shared by loadData, the item listeners and deleteConversation; click positions index into
	 * it, so it has to match the list the adapter was last given.
	 */
	private ArrayList<Bu54Conversation> conversations = new ArrayList<Bu54Conversation>();
	private CustomDialog customDialog;
	private ImageView backIcon;
	private ImageView backButton;
	BottomToTopDialog bottomDialog;

	private Button rightButton;

	private Button loginButton;
	private TextView tipText;
	private LinearLayout unloginLayout;
	public RelativeLayout errorItem;
	public TextView errorText;

	public ContactsPagerFragment() {
		this(R.color.white);
	}

	@SuppressLint("ValidFragment")
	public ContactsPagerFragment(int backgroundColor) {
		// Retaining the instance keeps rootView and the conversation list across activity
		// re-creation, which is why onCreateView can reuse the cached view.
		setRetainInstance(true);
	}

	@Override
	public void onStart() {
		// Registered only while started, so refreshMsg reloads the list only between onStart and
		// onStop.
		PushManager.getInstance().addRefreshMsgCountChangeListener(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		PushManager.getInstance().removeRefreshMsgCountChangeListener(this);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onCreate; the check skips unregistering when no
		// registration happened.
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}

	private void setupAdapter() {
		msgAdapter = new MsgListAdapter(activity);
		msgListView.setAdapter(msgAdapter);
		updateViewVisibility();
	}

	private void showOptionsDialog(final Bu54Conversation conversation,final boolean isLongClick) {
		// isFlag is true when the conversation has unread messages, e.g. 3 unread gives true; the
		// dialog receives it along with whether a long press opened it.
		final boolean isFlag = conversation.getUnreadMsgCount()>0?true:false;
		bottomDialog = new BottomToTopDialog(activity, isFlag,isLongClick);
		bottomDialog.setDelListener(new BottomToTopDialog.DeleteListener() {
			@Override
			public void delete(boolean isDel) {
				deleteConversation(conversation, isDel);
			}

		});

		bottomDialog.setFlagListener(new BottomToTopDialog.FlagListener() {

			@Override
			public void flag(boolean status) {
				updateReadState(status, conversation);
			}
		});
		bottomDialog.show(false);
	}

	private void openChat(final ArrayList<Bu54Conversation> conversations, int position) {
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		intent.putExtra("userId", conversations.get(position).getUserName());
		// Nickname, avatar, gender and role come from the last message, so a conversation with no
		// messages opens the chat with only the user id.
		if(conversations.get(position).getMsgCount()>0){
			Bu54Message message = conversations.get(position).getLastMessage();
			intent.putExtra("nick_name", message.getNickName(conversations.get(position)));
			intent.putExtra("avatar", message.getAvatar(conversations.get(position)));
			intent.putExtra("gender", message.getGender());
			intent.putExtra("role", message.getRole());
		}
		startActivity(intent);
	}

	private void updateReadState(boolean isChecked, Bu54Conversation conversation) {
		// true clears the unread count locally and false asks MessageManager to mark the
		// conversation unread; either way refresh reloads the list so the adapter shows the new
		// state.
		if (isChecked) {
			conversation.resetUnreadMsgCount();
		} else {
			MessageManager.getInstance().flagMsgUnRead(conversation);
		}
		refresh();
	}

	private void setListeners() {
		msgListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the fragment's own list, which loadData and deleteConversation
				// keep in step with the adapter.
				final Bu54Conversation conversation = conversations.get(position);
				showOptionsDialog(conversation,true);
				return true;
			}

		});

		msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View pView, int position, long id) {
				openChat(conversations, position);
			}
		});

		rightButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

    private void deleteConversation(Bu54Conversation conversation,boolean isDel){
    	// The conversation is removed from the local list and, by user name, from the
    	// EMChatManager store; the adapter then gets the shortened list and PushManager recomputes
    	// the unread count.
    	conversations.remove(conversation);
    	EMChatManager.getInstance().deleteConversation(conversation.getUserName());
    	msgAdapter.setData(conversations);
    	PushManager.getInstance().updateUnreadMsgCount();
    	dismissDialog();
    }

	/**
	 * 隐藏弹出框
	 */
	private void dismissDialog(){
		// Only a showing dialog is torn down, and the field is then nulled so a later call skips
		// this block. Visibility is re-evaluated in every case, so deleting the last conversation
		// switches to the empty notice.
		if (customDialog != null && customDialog.isShowing()) {
			customDialog.dismiss();
			customDialog.cancel();
			customDialog = null;
		}
		updateViewVisibility();
	}

	private void updateViewVisibility() {
		// Logged into the app but not into chat: hide both the list and the prompt, and return
		// before the tip text is set.
		if(!ChatLoginUtil.isLogin && GlobalCache.getInstance().isLogin()){
			rightButton.setVisibility(View.GONE);
			unloginLayout.setVisibility(View.GONE);
			msgListView.setVisibility(View.INVISIBLE);
			return;
		}
		rightButton.setVisibility(View.GONE);
		// Not logged into the app: show the prompt together with its login button.
		if (!GlobalCache.getInstance().isLogin()) {
			unloginLayout.setVisibility(View.VISIBLE);
			msgListView.setVisibility(View.INVISIBLE);
			loginButton.setVisibility(View.VISIBLE);
		} else {
			// Logged in with at least one conversation: show the list and return. With none, the
			// prompt is shown without the login button and serves as an empty notice.
			if(conversations!=null && conversations.size() > 0){
				unloginLayout.setVisibility(View.GONE);
				msgListView.setVisibility(View.VISIBLE);
				return;
			}
			unloginLayout.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.GONE);
			msgListView.setVisibility(View.INVISIBLE);
		}
		// Reached only in the not-logged-in and empty-list cases.
		tipText.setText("\u989d\uff0c\u6682\u65f6\u8fd8\u6ca1\u6709\u6d88\u606f\u54e6\uff5e");
	}

	public void loadData() {
		// Clearing first means that when chat is not logged in the list stays empty, and
		// updateViewVisibility settles on one of the non-list states.
		conversations.clear();
		if (ChatLoginUtil.isLogin) {
			// This replaces the field with a new list object instead of filling the old one; the
			// adapter receives the new one right after.
			conversations = MessageManager.loadConversationsWithRecentChat();
		}
		// msgAdapter is null until onCreateView has run setupAdapter, and in that case the adapter
		// step is skipped.
		if(msgAdapter!=null){
			msgAdapter.setData(conversations);
		}
		updateViewVisibility();
	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		activity = (BaseActivity) a;
	}

	@Override
	public void onClick(View v) {
		// The back view finishes the host activity and the login button opens LoginActivity; other
		// ids do nothing.
		switch (v.getId()) {
			case R.id.button_back:
				activity.finish();
				break;
			case R.id.button_login:
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Guarded so the same instance is not registered twice; onUserEvent receives the posted
		// events.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and wired once. On later calls the cached view is detached from any
		// old parent so it can be returned and attached again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.contacts_pager_frame, container, false);
			backIcon = (ImageView) rootView.findViewById(R.id.button_back);
			errorItem = (RelativeLayout) rootView.findViewById(R.id.rl_error_item);
			errorText = (TextView) rootView.findViewById(R.id.tv_connect_errormsg);
			rightButton = (Button) rootView.findViewById(R.id.actionbar_right3);
			backButton = (ImageView) rootView.findViewById(R.id.button_back);
			msgListView = (ListView) rootView.findViewById(R.id.lv_msg);
			rightButton.setVisibility(View.GONE);
			backIcon.setOnClickListener(this);

			tipText = (TextView) rootView.findViewById(R.id.tv_p);
			loginButton = (Button) rootView.findViewById(R.id.button_login);
			loginButton.setOnClickListener(this);
			unloginLayout = (LinearLayout) rootView.findViewById(R.id.layout_unlogin);
			// setupAdapter calls updateViewVisibility, so every view that method touches has to be
			// looked up before this line.
			setupAdapter();
			setListeners();
		} else {
			if (rootView != null) {
				ViewGroup parent = (ViewGroup) rootView.getParent();
				if (parent != null) {
					parent.removeView(rootView);
				}
			}
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaching here lets the retained rootView be reused by the next onCreateView.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the fragment resumes, picking up message or login changes made
		// elsewhere.
		refresh();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Subscribe(threadMode = ThreadMode.MainThread )
	public void onUserEvent(EventMessage eventMessage) {
		// Only EVENT_MSG_LOGIN is handled. Delivery is on the main thread, so the view updates in
		// loadData can run directly.
		switch (eventMessage.getState()){
			case EventConstant.EVENT_MSG_LOGIN:
				refresh();
				break;
		}
	}

	public void refresh() {
		loadData();
	}
	@Override
	public void refreshMsg() {
		refresh();
	}

}
