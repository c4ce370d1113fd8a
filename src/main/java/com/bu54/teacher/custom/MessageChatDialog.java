/*
 * Runs a chat dialog that slides up from the bottom of a host Activity for a single conversation.
 * The constructor inflates the layout, sizes it from the screen and wires the back-key and cancel
 * handling. show() then binds a peer, loads that peer's conversation, attaches a fresh message
 * adapter and registers a high-priority broadcast receiver before displaying. Outgoing text passes
 * through the configured regex masks and a sensitive-word filter before it is sent and the list
 * refreshed. show() must run before any send or cancel, because conversation and adapter are only
 * set there; EventBus orientation events later resize the window and the root layout.
 */
package com.bu54.teacher.custom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.adapter.ExpressionAdapter;
import com.bu54.teacher.adapter.ExpressionPagerAdapter;
import com.bu54.teacher.adapter.MessageAdapter;
import com.bu54.teacher.chat.controller.HXSDKHelper;
import com.bu54.teacher.chat.model.Bu54Conversation;
import com.bu54.teacher.chat.model.Bu54Message;
import com.bu54.teacher.chat.model.MessageFactory;
import com.bu54.teacher.chat.model.TextMessage;
import com.bu54.teacher.chat.utils.SmileUtils;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.event.EventMessage;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.Bu54NotificationManager;
import com.bu54.teacher.manager.MessageManager;
import com.bu54.teacher.manager.PushManager;
import com.bu54.teacher.net.vo.ItemVO;
import com.bu54.teacher.util.SensitivewordFilter;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.ExpandGridView;
import com.bu54.teacher.view.PasteEditText;
import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the view references plus the peer's profile fields (nickName, avatar, gender, role), which
 * show() fills and setEm() may overwrite.
 */
public class MessageChatDialog implements View.OnClickListener {
	private ClipboardManager clipboard;
    private ImageView iv_emoticons_normal;
    private ImageView iv_emoticons_checked;
	private RelativeLayout edittext_layout;
	private List<String> reslist;
	private ViewPager expressionViewpager;
	private LinearLayout emojiIconContainer;
	private InputMethodManager manager;
	BottomToTopDialog bottomToTopDialog;

	private View contentView;
	private PasteEditText mEditTextContent;
	/**
	 * Static, so its value is shared by every instance; resendMessage() reads it as a position in
	 * the current conversation.
	 */
	public static int resendPos;
	private LinearLayout llBottom;
	

	private MessageAdapter adapter;
	private ListView listView;
	private NewMessageBroadcastReceiver receiver;
	private Bu54Conversation conversation;

	public String playMsgId;
	private Button buttonSend;
	private TextView tvTitle;
	private ImageView ivBack;
	
	/**
	 * Base height of the root layout while the emoji panel is closed; opening the panel adds a
	 * dimension resource on top of this value.
	 */
	private int height;

	
	/**
	 * Set by show(); the receiver compares incoming senders against it to decide between
	 * refreshing the list and posting a notification.
	 */
	public String toChatUsername;
	
	private String nickName;
	public String gender;
	private int role;
	public String avatar;
	
	private Activity mContext;
	/**
	 * Each item's value is compiled as a regular expression in sendText(), and its matches are
	 * masked.
	 */
	ArrayList<ItemVO> setting;
	
	/**
	 * Time of the last back press; onCancel() measures the gap since then to choose which listener
	 * to call.
	 */
	private long backTime;
	
	/**
	 * Must be an Activity, because the code reads its window, window manager and soft-input mode.
	 */
	public MessageChatDialog(Activity mContext){
		this.mContext = mContext;
		init();
		initView();
	}
	private CustomDialog dialog;

	private SensitivewordFilter filter;
	private RelativeLayout rl;
	private RelativeLayout rlContent;

	
	private DismissListener dismissListener;
	private RefreshListener refreshListener;
	
	

	/**
	 * Runs once per instance: builds the word filter, clears pending chat notifications and loads
	 * the mobile settings used as masks.
	 */
	private void init() {
		
		filter = new SensitivewordFilter(mContext);
		Bu54NotificationManager.clearNotification();
		setting = MetaDbManager.getInstance(mContext)
				.getMobileSetting();

	}

	/**
	 * Wraps the inflated layout in a CustomDialog, sizes the root layout, and installs the key and
	 * cancel handlers before fixing the window to full width at the bottom.
	 */
	private void initView() {
		contentView = View.inflate(mContext, R.layout.chatroom_popupwindow_chat,
				null);
		
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setContentView(contentView);
		
		initViews(contentView);
		rl = (RelativeLayout) contentView.findViewById(R.id.rl);
		
		RelativeLayout.LayoutParams params=null;
		// Landscape uses two thirds of the screen height and portrait uses half. For a 1080 px
		// screen that is 240*1080/360 = 720 or 1080/2 = 540. Multiplying first keeps integer
		// division from truncating the ratio to zero.
		if(this.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			height=240*Util.getScreenHeights(mContext)/360;
			params=new LayoutParams(Util.getScreenWidth(mContext), height);
		}else{
			height=Util.getScreenHeights(mContext)/2;
			params=new LayoutParams(Util.getScreenWidth(mContext), height);
		}
		
		rl.setLayoutParams(params);

		dialog=builder.create();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			// A rapid repeat click, as judged by Util.quickClick(), returns false and leaves the
			// key to default handling.
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if(Util.quickClick()){
					return false;
				}
				// Only the first back press records backTime. While the emoji panel is open, that
				// press collapses the panel and is consumed, so the dialog stays up; otherwise the
				// key falls through to default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					backTime=System.currentTimeMillis();
					  if (emojiIconContainer.getVisibility() == View.VISIBLE) {
					     LayoutParams params=(LayoutParams)rl.getLayoutParams();
					     params.height=height;
					     rl.setLayoutParams(params);
					     
		        		 iv_emoticons_normal.setVisibility(View.VISIBLE);
		        		 iv_emoticons_checked.setVisibility(View.INVISIBLE);
		        		 emojiIconContainer.setVisibility(View.GONE);
					     return true;
					    } 					
				}
				return false;
			}
		});
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {

				// Dereferences conversation, which only show() sets, so a cancel before show()
				// would fail.
				conversation.resetUnreadMsgCount();
				PushManager.getInstance().updateUnreadMsgCount();
				if(receiver != null){
				    try {
				    	mContext.unregisterReceiver(receiver);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Clearing the field means a later cancel does not unregister the receiver
					// again; an unregister failure is only printed.
					receiver = null;
				}
				// For example, a back press at 1000 ms and a cancel at 1150 ms give 150 < 200, so
				// the refresh listener runs; a cancel with no recent back press calls the dismiss
				// listener instead.
				long time=System.currentTimeMillis()-backTime;
				if(time<200){
					if(getRefreshListener() !=null){
					    getRefreshListener().callBack();
					}				
				}else{
					if(getDismissListener() !=null){
						getDismissListener().callBack();
					}					
				}
				
			}
		});
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		Display d = mContext.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
		  android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		  p.width=d.getWidth(); // 宽度设置为屏幕宽度
		  dialog.getWindow().setAttributes(p);
	}

	/**
	 * Looks up the child views, routes the back, emoji and send clicks to onClick, and builds a
	 * single emoji page.
	 */
	private void initViews(View contentView) {
		
		rl = (RelativeLayout) contentView.findViewById(R.id.rl);
		tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
		ivBack = (ImageView) contentView.findViewById(R.id.button_back);
		rlContent = (RelativeLayout) contentView.findViewById(R.id.rl_content);
		listView = (ListView) contentView.findViewById(R.id.list);
		llBottom = (LinearLayout) contentView.findViewById(R.id.bar_bottom);
		mEditTextContent = (PasteEditText) contentView
				.findViewById(R.id.et_sendmessage);
		edittext_layout = (RelativeLayout) contentView
				.findViewById(R.id.edittext_layout);
		buttonSend = (Button) contentView.findViewById(R.id.btn_send);
		expressionViewpager = (ViewPager)contentView.findViewById(R.id.vPager);
		emojiIconContainer = (LinearLayout) contentView.findViewById(R.id.ll_face_container);
        
		
		iv_emoticons_normal =  (ImageView)contentView.findViewById(R.id.iv_emoticons_normal);
		iv_emoticons_checked = (ImageView)contentView.findViewById(R.id.iv_emoticons_checked);
		iv_emoticons_normal.setVisibility(View.VISIBLE);
		iv_emoticons_checked.setVisibility(View.INVISIBLE);
		
		ivBack.setOnClickListener(this);
		iv_emoticons_normal.setOnClickListener(this);
		iv_emoticons_checked.setOnClickListener(this);
		buttonSend.setOnClickListener(this);	
		
		// Yields the 35 names ee_1 to ee_35, which getGridChildView() pads to 40 grid cells.
		reslist = getExpressionRes(35);
		List<View> views = new ArrayList<View>();
		views.add(getGridChildView(1));
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
		//得到输入框焦点，才可以进行输入
		edittext_layout.requestFocus();
		
		// Tapping the text box collapses the emoji panel and restores the base height, so the
		// panel and the keyboard are not shown together.
		mEditTextContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutParams params=(LayoutParams)rl.getLayoutParams();
				params.height=height;
				rl.setLayoutParams(params);
				
                //点击编辑框获取焦点时
                    iv_emoticons_normal.setVisibility(View.VISIBLE);
                    iv_emoticons_checked.setVisibility(View.INVISIBLE);
			   	    emojiIconContainer.setVisibility(View.GONE);
			}
		});
		mEditTextContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only the send button's text colour changes with the text; the button stays
				// clickable, and onClick ignores empty text.
				if (!TextUtils.isEmpty(s)) {
					buttonSend.setTextColor(mContext.getResources().getColor(R.color.text_color_black));

				} else {
					buttonSend.setTextColor(mContext.getResources().getColor(R.color.chatroom_chat_send_disable));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mEditTextContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				 if(actionId == EditorInfo.IME_ACTION_DONE) {
					 InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		             imm.hideSoftInputFromWindow(v.getWindowToken(), 0);    
		             return true;    
		         }    
		         return false;    
			}
		});
		clipboard = (ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Changes the host Activity's window, not the dialog's, keeping the keyboard from opening
		// automatically.
		mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
	}
	
	/**
	 * Cells hold the 35 emoji names, then four blank cells at positions 35 to 38, then the delete
	 * cell at position 39.
	 */
	private View getGridChildView(int i) {
		View view = View.inflate(mContext, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		list.addAll(reslist);
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(mContext, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Taps on positions 35 through 38 land on the blank padding cells and do nothing.
				if((position==35)||(position==36)||(position==37)){
					return;
				}
				if(position == 38){
					return;
				} else {
					String filename = (String) expressionAdapter.getItem(position);
					
					try {
						// 文字输入
						if (filename != "delete_expression") {
							MobclickAgent.onEvent(mContext, "chat_add_biaoqing");
							
							// Reads the public static field of SmileUtils named after the cell,
							// for example ee_1. That field's string value is appended and rendered
							// as a smiley by getSmiledText(). Any reflection failure is caught
							// below and ignored.
							Class clz = Class.forName("com.bu54.teacher.chat.utils.SmileUtils");
							Field field = clz.getField(filename);
							mEditTextContent.append(SmileUtils.getSmiledText(mContext,
									(String) field.get(null)));
						} else { // 删除文字或者表情
							// Deletes backwards from the cursor. With "hi[x]" and the cursor at 5,
							// the last "[" is at 2 and the slice is "[x]": if that is a known
							// smiley code, indexes 2 to 5 are deleted; otherwise only the single
							// character before the cursor is removed.
							if (!TextUtils.isEmpty(mEditTextContent.getText())) {
								int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
								if (selectionStart > 0) {
									String body = mEditTextContent.getText()
											.toString().substring(0, selectionStart);
									int tempStart = body.lastIndexOf("[");// 获取最后一个表情的位置
									if (tempStart != -1) {
										CharSequence cs = body.substring(tempStart,
												selectionStart);
										if (SmileUtils.containsKey(cs.toString()))
											mEditTextContent.getEditableText().delete(
													tempStart, selectionStart);
										else
											mEditTextContent.getEditableText().delete(
													selectionStart - 1, selectionStart);
									} else {
										mEditTextContent.getEditableText().delete(
												selectionStart - 1, selectionStart);
									}
								}
							}
						}
					} catch (Exception e) {
					}
				}
			}
		});
		return view;
	}

	/**
	 * Builds the names in order from 1; for example, 3 gives ee_1, ee_2, ee_3, and 0 or a negative
	 * count gives an empty list.
	 */
	public List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;

			reslist.add(filename);
		}
		return reslist;
	}
	

	/**
	 * Scrolls to the last item and resets the emoji icons without touching the panel's visibility.
	 */
	public void editClick(View view) {
		listView.setSelection(listView.getCount() - 1);
		iv_emoticons_normal.setVisibility(View.VISIBLE);
		iv_emoticons_checked.setVisibility(View.INVISIBLE);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Skips empty text here; sendText() may still refuse if masking leaves only blanks.
		case R.id.btn_send:
			MobclickAgent.onEvent(mContext, "xueshengtanceng_faxiaoxi_click");
			String s = mEditTextContent.getText().toString();
			if (!TextUtils.isEmpty(s)) {
				sendText(s);
			}
			
			break;
		case R.id.iv_emoticons_normal: // 显示表情框
			// Grows the root layout by the panel height so the message list keeps its size while
			// the panel is shown, then hides the keyboard.
			LayoutParams params=(LayoutParams)rl.getLayoutParams();
			params.height=height+this.mContext.getResources().getDimensionPixelSize(R.dimen.chatroom_chat_biaoqing_height);
			rl.setLayoutParams(params);
			
			iv_emoticons_normal.setVisibility(View.INVISIBLE);
			iv_emoticons_checked.setVisibility(View.VISIBLE);
			emojiIconContainer.setVisibility(View.VISIBLE);
			hideKeyboard(v);
			break;
		case R.id.iv_emoticons_checked: // 隐藏表情框
			// Restores the base height. toggleSoftInput flips the keyboard state, so a hidden
			// keyboard comes back up for typing.
			LayoutParams params1=(LayoutParams)rl.getLayoutParams();
			params1.height=height;
			rl.setLayoutParams(params1);
			iv_emoticons_normal.setVisibility(View.VISIBLE);
			iv_emoticons_checked.setVisibility(View.INVISIBLE);
			emojiIconContainer.setVisibility(View.GONE);
			InputMethodManager inputManager =(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
			break;
		case R.id.button_back:
			// Dismissing and cancelling fires both the dismiss and the cancel listeners. backTime
			// is set afterwards, and the case then falls into default.
			if (dialog != null) {
				dialog.dismiss();
				dialog.cancel();
				backTime=System.currentTimeMillis();
			}

		default:
			break;
		}

	}

	private void sendText(String content) {
		
		// The matcher keeps scanning the original string while each match is replaced, as a
		// literal, everywhere in the current text. For the value "ab+" and the text "xabbyab", it
		// finds "abb" and gives "x****yab", then finds "ab" and gives "x****y****".
		if (setting != null && setting.size() > 0) {
			for (ItemVO vo : setting) {
				Pattern pa = Pattern.compile(vo.getItemValue());
				Matcher ma = pa.matcher(content);
				while (ma.find()) {
					content = content.replace(ma.group(), "****");
				}
			}
		}
		content = filter.replaceSensitiveWord(content, 2, "*");
		// If masking and filtering leave nothing but whitespace, a toast appears and nothing is
		// sent.
		if (content == null || "".equals(content.trim())) {
			Toast.makeText(mContext, "请输入内容再发送", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Sends with the profile fields that show() or setEm() stored, then refreshes, scrolls to
		// the bottom and clears the input.
		TextMessage message = new TextMessage(content,toChatUsername,0,nickName,avatar,gender,role);
		conversation.sendMessage(message);
		adapter.refresh();
		listView.setSelection(listView.getCount() - 1);
		mEditTextContent.setText("");
	}

	/**
	 * Registered with priority 1000 in setEm(). abortBroadcast() stops the ordered broadcast from
	 * reaching lower-priority receivers, so this receiver handles every new message while the
	 * dialog is open.
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();
			String msgFrom = intent.getStringExtra("from");
			String msgId = intent.getStringExtra("msgid");

			Bu54Message message = MessageFactory.getMessage(EMChatManager
					.getInstance().getMessage(msgId));
		
			// A message from the current peer refreshes the list and updates the avatar; a message
			// from anyone else becomes a notification.
			if (msgFrom.equals(toChatUsername)) {
				avatar = message.getAvatar(null);
				adapter.refresh();
				listView.setSelection(listView.getCount() - 1);
			} else {
				Bu54NotificationManager.notifyNewMessage(message);
			}
		}
	}


	private void hideKeyboard(View v) {
	    // Compares the whole softInputMode value, so the keyboard is hidden unless the mode is
	    // exactly the hidden state.
	    if(mContext.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)   {
    		if(v != null){
		       manager.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);   
    		}
      } 
	}
	
	// resend message
	private void resendMessage(){
		// Resends the message at the shared static position, then refreshes and scrolls to that
		// row.
		conversation.getMessage(resendPos).resendMsg();	
		adapter.refresh();
		listView.setSelection(resendPos);		
	}
	private void copyMsg(Bu54Message message) {
		clipboard.setText(message.getMessageDigest(mContext));
	}
	
	/**
	 * The conversation may come back null; setEm() checks for that before reading from it.
	 */
	private void getNormalData() {

		// 获取会话对象
		conversation = MessageManager.getInstance().getConversation(toChatUsername);
		setEm();
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	
	public RefreshListener getRefreshListener(){
		return this.refreshListener;
	}
	
	/**
	 * Called on cancel when back was pressed within the last 200 ms.
	 */
	interface RefreshListener{
		void  callBack();
	}
	
	public void setDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
	
	public DismissListener getDismissListener(){
		return this.dismissListener;
	}
	
	/**
	 * Called on any other cancel.
	 */
	interface DismissListener{
		void  callBack();
	}

	
	/**
	 * When messages exist, the last message's avatar, name, gender and role replace the values
	 * passed to show(). The two fixed usernames below then get fixed titles and avatar paths. Each
	 * call creates a new adapter and registers a new receiver, which onCancel() unregisters.
	 */
	private void setEm() {
		if (conversation != null && conversation.getMsgCount() > 0) {
			Bu54Message message = conversation.getLastMessage();
			avatar = message.getAvatar(conversation);
			nickName = message.getNickName(conversation);
			gender = message.getGender();
			role = message.getRole();
		}
		if("57".equals(toChatUsername)){
			nickName = "系统消息";
		}
		if("57".equals(toChatUsername)){
			avatar = "/img/xitong1.png";
		}
		if("xiaoshi".equals(toChatUsername)){
			nickName = "老师好客服";
		}
		if("xiaoshi".equals(toChatUsername)){
			avatar = "/img/kefu.png";
		}
		
		// An avatar path ending in "null" or "avatar.jpg" is cleared to an empty string before it
		// reaches the adapter.
		if (avatar != null && (avatar.endsWith("null") || avatar.endsWith("avatar.jpg"))) {
			avatar = "";
		}
		
		if (conversation != null) {
			conversation.resetUnreadMsgCount();
		}
		adapter = new MessageAdapter(mContext, toChatUsername, avatar);
		adapter.setHaveLongItem(false);
		listView.setAdapter(adapter);
		adapter.setItemLongListener(new MessageAdapter.OnItemLongListener() {
			
			@Override
			public void callBack(int pos) {
				
				// A long press offers delete and copy only for text messages; other message types
				// get no menu.
				final Bu54Message emMessage = conversation.getMessage(pos);
				
				if (emMessage instanceof TextMessage) {
					bottomToTopDialog = new BottomToTopDialog(mContext);
					bottomToTopDialog.setDelListener(new BottomToTopDialog.DeleteListener() {
						
						@Override
						public void delete(boolean isFollow) {
							deleteMsg(emMessage);							
						}
					});
					bottomToTopDialog.setCopyListener(new BottomToTopDialog.CopyListener() {
						
						@Override
						public void copy() {
							copyMsg(emMessage);								
						}
					});
					bottomToTopDialog.show(true);
				} 
			}
		});
		
		int count = listView.getCount();
		 if(count > 0){
		  listView.setSelection(count - 1);
		 }
		tvTitle.setText(nickName);
		// Touching the list hides the keyboard and the emoji panel. Returning false lets the list
		// still scroll.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard(v);
				iv_emoticons_normal.setVisibility(View.VISIBLE);
	     		iv_emoticons_checked.setVisibility(View.INVISIBLE);
	     		emojiIconContainer.setVisibility(View.GONE);
				return false;
			}
		});
		receiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager
				.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(1000);
		mContext.registerReceiver(receiver, intentFilter);
	}

	/**
	 * Returns silently when the chat client is not logged in or the username is empty. EventBus
	 * registration happens at most once per show, and the dismiss listener undoes it.
	 */
	public void show(String toChatUsername,String nickName,String avatar,String gender,int role) {
		if (!HXSDKHelper.getInstance().isLogined()) {
			return;
		}
		
		if(TextUtils.isEmpty(toChatUsername)){
			return;
		}
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				MobclickAgent.onEvent(mContext, "xiaoxi_enter");
				
			}
		});
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				
				MobclickAgent.onEvent(mContext, "xiaoxi_dismiss");
				
				// An empty conversation is deleted from the chat client on dismiss; otherwise its
				// unread count is reset.
				if(conversation.getMsgCount() <= 0){
					EMChatManager.getInstance().deleteConversation(conversation.getUserName());						
				} else {
					conversation.resetUnreadMsgCount();
				}
				
				 if(EventBus.getDefault().isRegistered(MessageChatDialog.this)){
		   			EventBus.getDefault().unregister(MessageChatDialog.this);    	
		   		 }
			}
		});
		this.nickName = nickName;
		this.avatar = avatar;
		this.gender = gender;
		this.role = role;
		// These arguments are stored before getNormalData(), which may overwrite them from the
		// conversation.
		this.toChatUsername = toChatUsername;
		getNormalData();
		dialog.show();
		
		
	}
	
	   /**
	    * State 1 applies the two-thirds height and state 2 the half height, for example 720 or 540
	    * on a 1080 px screen. Both states update height, the dialog window and the root layout.
	    * Any other state only closes the long-press menu.
	    */
	   @Subscribe(threadMode = ThreadMode.MainThread)    
	    public void onUserEvent(EventMessage message) {  
		   if(dialog == null){
			   return;
		   }
    	   int state = message.getState();
    	   LayoutParams params=null;
    	   if(state == 1){
        	   height=Util.getScreenHeights(mContext)*240/360;
        	   Display d = mContext.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        	   Window window=dialog.getWindow();
			  android.view.WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
			  p.width=d.getWidth(); // 宽度设置为屏幕宽度
			  p.height=Util.getScreenHeights(mContext)*240/360;
			  window.setAttributes(p);
	           
	           params=new LayoutParams(Util.getScreenWidth(mContext), 240*Util.getScreenHeights(mContext)/360);
	           rl.setLayoutParams(params);
    	   }else if(state == 2){
    		   height=Util.getScreenHeights(mContext)/2;	
    		   Display d = mContext.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        	   Window window=dialog.getWindow();
			  android.view.WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
			  p.width=d.getWidth(); // 宽度设置为屏幕宽度
			  p.height=Util.getScreenHeights(mContext)/2;
			  window.setAttributes(p);
	           
	           params=new LayoutParams(Util.getScreenWidth(mContext), Util.getScreenHeights(mContext)/2);
	           rl.setLayoutParams(params);
    	   }
    	   if (bottomToTopDialog != null) {
    	 	bottomToTopDialog.cancle();
    	   }
	    }  
	   
	   
		/**
		 * Removes the message from the conversation and redraws the list.
		 */
		private void deleteMsg(Bu54Message message) {
			conversation.removeMessage(message);	
			adapter.refresh();
			
		}	  
}
