/*
 * Runs the chat screen for one peer. The peer id comes from the "userId" extra, and the matching
 * conversation from MessageManager is shown in a ListView through MessageAdapter. The user can
 * send text, hold-to-record voice, camera or gallery images, videos, files and locations. Picker
 * screens report back through onActivityResult, which dispatches on the request code to one of the
 * send helpers. Each helper builds a message, passes it to conversation.sendMessage, refreshes the
 * list, scrolls to the bottom and sets RESULT_OK. A new-message broadcast receiver refreshes the
 * list for this peer and hands other senders to notifyNewMessage, while scrolling to the top pages
 * in older history.
 */
package com.bu54.teacher.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.RegisterTeacherActivity;
import com.bu54.teacher.adapter.ExpressionAdapter;
import com.bu54.teacher.adapter.ExpressionPagerAdapter;
import com.bu54.teacher.adapter.MessageAdapter;
import com.bu54.teacher.chat.controller.HXSDKHelper;
import com.bu54.teacher.chat.model.Bu54Conversation;
import com.bu54.teacher.chat.model.Bu54Message;
import com.bu54.teacher.chat.model.FileMessage;
import com.bu54.teacher.chat.model.ImageMessage;
import com.bu54.teacher.chat.model.LocationMessage;
import com.bu54.teacher.chat.model.MessageFactory;
import com.bu54.teacher.chat.model.TextMessage;
import com.bu54.teacher.chat.model.VideoMessage;
import com.bu54.teacher.chat.model.VoiceMessage;
import com.bu54.teacher.chat.utils.CommonUtils;
import com.easemob.util.PathUtil;
import com.bu54.teacher.chat.utils.SmileUtils;
import com.bu54.teacher.chat.utils.VoicePlayClickListener;
import com.bu54.teacher.chat.utils.VoiceRecorder;
import com.bu54.teacher.custom.BottomToTopDialog;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.MessageManager;
import com.bu54.teacher.net.vo.ItemVO;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.SensitivewordFilter;
import com.bu54.teacher.util.UtilSharedPreference;
import com.bu54.teacher.view.AnimView;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.ExpandGridView;
import com.bu54.teacher.view.PasteEditText;
import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页面
 * 
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the gallery picker started in selectPicFromLocal; the returned Uri goes to
	 * sendPictureFromUri.
	 */
	public static final int REQUEST_CODE_LOCAL = 19;

	/**
	 * Result codes from the message context-menu screen; onActivityResult acts only on COPY and
	 * DELETE.
	 */
	public static final int RESULT_CODE_COPY = 1;
	public static final int RESULT_CODE_DELETE = 2;
	public static final int RESULT_CODE_FORWARD = 3;
	public static final int RESULT_CODE_OPEN = 4;
	public static final int RESULT_CODE_DWONLOAD = 5;
	public static final int RESULT_CODE_TO_CLOUD = 6;
	public static final int RESULT_CODE_EXIT_GROUP = 7;

	/**
	 * Request codes are compared only against requestCode, so a value shared with a result code
	 * (3, for example) does not clash.
	 */
	public static final int REQUEST_CODE_CONTEXT_MENU = 3;
	public static final int REQUEST_CODE_LOCATION = 8;
	public static final int REQUEST_CODE_NET_DISK = 9;
	public static final int REQUEST_CODE_FILE = 10;
	public static final int REQUEST_CODE_PICK_VIDEO = 12;
	public static final int REQUEST_CODE_DOWNLOAD_VIDEO = 13;
	public static final int REQUEST_CODE_VIDEO = 14;
	public static final int REQUEST_CODE_DOWNLOAD_VOICE = 15;
	public static final int REQUEST_CODE_SELECT_USER_CARD = 16;
	public static final int REQUEST_CODE_SEND_USER_CARD = 17;
	public static final int REQUEST_CODE_CAMERA = 18;
	public static final int REQUEST_CODE_CLICK_DESTORY_IMG = 20;
	public static final int REQUEST_CODE_GROUP_DETAIL = 21;
	public static final int REQUEST_CODE_SELECT_FILE = 24;
	public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;

	public static String playMsgId;

	private View recordingContainer;
	private TextView recordHintLine1, recordHintLine2, recordHintLine3, recordHintLine4;
	private AnimView micImage;
	/**
	 * Receives messages from the VoiceRecorder created in initView. It starts the mic animation
	 * for any message with what >= 1, but only when the animation is not in the cancel state and
	 * is not already running.
	 */
	private Handler voiceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!micImage.isCancel()) {
				// 判断是否正在播放动画
				if (micImage.isAnimCancel() && msg.what >= 1) {
					micImage.start();
				}
			}
		}
	};
	private VoiceRecorder voiceRecorder;
	private ImageView emoticonsButton;
	private Button sendButton;
	private View pressToSpeakButton;
	private ViewPager expressionPager;
	private LinearLayout faceContainer;
	private ImageView locationButton;
	/**
	 * Checked before older history is loaded and set back to false after each load.
	 */
	private boolean loadingMore;
	/**
	 * Number of older messages asked for per load; a load that returns fewer than this ends
	 * paging.
	 */
	private final int pageSize = 20;
	/**
	 * Cleared when a load returns 0 or fewer than pageSize messages; once false, scrolling to the
	 * top no longer queries the database.
	 */
	private boolean hasMoreHistory = true;
	private RelativeLayout editTextLayout;
	// 键盘模式按钮
	private View keyboardModeButton;
	private View voiceModeButton;
	private PasteEditText inputEditText;
	private View moreContainer;
	private InputMethodManager inputMethodManager;
	private List<String> expressionNames;
	private ProgressBar loadMoreProgress;
	/**
	 * Passed into every outgoing message constructor; it starts at 0 and changes only through
	 * setType.
	 */
	private int chatType = 0;
	/**
	 * Peer id from the "userId" extra. It keys the conversation, is the recipient of every sent
	 * message and is matched against the "from" extra of incoming broadcasts.
	 */
	private String toChatUsername;
	private ListView messageListView;
	private MessageAdapter messageAdapter;
	/**
	 * Screen-dim wake lock held while recording. It is acquired on ACTION_DOWN and released on
	 * release, cancel, recording failure and onPause.
	 */
	private PowerManager.WakeLock wakeLock;
	/**
	 * Target file for the camera capture; its path is also saved under the "path" preference,
	 * which onActivityResult reads when this field is null or the file is missing.
	 */
	private File cameraPhotoFile;
	private NewMessageReceiver newMessageReceiver;
	/**
	 * nickName, avatar, gender and role form the sender profile attached to every outgoing
	 * message; setUpView fills them.
	 */
	private String nickName;
	public String avatar;
	private String gender;
	private Bu54Conversation conversation;
	/**
	 * Prefix that marks clipboard text as an image path; the paste branch strips it and sends the
	 * rest as an image.
	 */
	public static final String COPY_IMAGE = "EASEMOBIMG";
	private CustomTitle titleBar;
	public static final int REQUEST_CODE_PICTURE = 7;
	private int role;
	/**
	 * Set in setUpView and cleared in onDestroy, so it is non-null only while a chat screen is
	 * alive.
	 */
	public static ChatActivity activityInstance = null;

	/**
	 * Request codes whose OK result resends the message at resendPos.
	 */
	public static final int REQUEST_CODE_TEXT = 5;
	public static final int REQUEST_CODE_VOICE = 6;
	public static final int REQUEST_CODE_SELECT_VIDEO = 23;
	/**
	 * Index of the message to resend, read in resendMessage after a resend request.
	 */
	static int resendPos;
	/**
	 * Bottom sheet for a long-pressed text message; a new one is built on each long press.
	 */
	BottomToTopDialog actionDialog;
	private SensitivewordFilter sensitiveWordFilter;
	/**
	 * Items from MetaDbManager whose values sendText compiles as regular expressions.
	 */
	ArrayList<ItemVO> mobileSettings;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The title bar wraps the chat layout, so its view group, not the layout itself, becomes
		// the content view.
		titleBar = new CustomTitle(this, 5);
		titleBar.getleftlay().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(ChatActivity.this, "chat_click_back");
				finish();
			}
		});
		titleBar.setContentLayout(R.layout.activity_chat);
		setContentView(titleBar.getMViewGroup());
		MobclickAgent.onEvent(ChatActivity.this, "enter_chat");
		// finish() only schedules the close, so the rest of onCreate still runs and the views are
		// still set up.
		if (!HXSDKHelper.getInstance().isLogined()) {
			// 未登录则退出
			finish();
		}
		sensitiveWordFilter = new SensitivewordFilter(this);
		mobileSettings=MetaDbManager.getInstance(this)
				.getMobileSetting();
		// Clears the notification with id notifiId once the chat is open.
		notificationManager.cancel(notifiId);
		// 取消发的通知信息
		initView();
		// setUpView relies on the views that initView has just looked up.
		setUpView();
	}

	protected void initView() {
		recordHintLine1 = (TextView) findViewById(R.id.tv_1);
		recordHintLine2 = (TextView) findViewById(R.id.tv_2);
		recordHintLine3 = (TextView) findViewById(R.id.tv_3);
		recordHintLine4 = (TextView) findViewById(R.id.tv_4);
		// 按住说话录音部分
		recordingContainer = findViewById(R.id.recording_container);
		micImage = (AnimView) findViewById(R.id.mic_image);
		messageListView = (ListView) findViewById(R.id.list);
		inputEditText = (PasteEditText) findViewById(R.id.et_sendmessage);
		keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
		keyboardModeButton.setOnClickListener(this);
		editTextLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
		voiceModeButton = findViewById(R.id.btn_set_mode_voice);
		voiceModeButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.btn_send);
		pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
		expressionPager = (ViewPager) findViewById(R.id.vPager);
		faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
		locationButton = (ImageView) findViewById(R.id.btn_location);
		emoticonsButton = (ImageView) findViewById(R.id.iv_emoticons_normal);
		loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
		emoticonsButton.setVisibility(View.VISIBLE);
		moreContainer = findViewById(R.id.more);
		// Builds 35 names, ee_1 to ee_35, which fill the single emoji page built below.
		expressionNames = getExpressionRes(35);
		List<View> views = new ArrayList<View>();
		views.add(createExpressionView(1));
		expressionPager.setAdapter(new ExpressionPagerAdapter(views));

		editTextLayout.requestFocus();
		// The recorder reports through voiceHandler, which drives the mic animation.
		voiceRecorder = new VoiceRecorder(voiceHandler);
		pressToSpeakButton.setOnTouchListener(new VoiceRecordTouchListener());
		
		// Tapping the input field closes the more and emoji panels and shows the emoji button
		// again.
		inputEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				moreContainer.setVisibility(View.GONE);
				emoticonsButton.setVisibility(View.VISIBLE);
				faceContainer.setVisibility(View.GONE);
			}
		});
		inputEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Send is enabled only while the field has text; setModeKeyboard and the emoji
				// button handler use the same two colours.
				if (!TextUtils.isEmpty(s)) {
					sendButton.setEnabled(true);
					sendButton.setTextColor(Color.parseColor("#50d8c0"));
				} else {
					sendButton.setEnabled(false);
					sendButton.setTextColor(Color.parseColor("#d6d6d6"));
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

	}

	/**
	 * 切换到按住说话模式
	 * 
	 * @param view
	 */
	private void setModeVoice(View view) {
		// view is the clicked voice-mode button; it hides itself and the keyboard-mode button
		// takes its place.
		hideKeyboard();
		editTextLayout.setVisibility(View.GONE);
		moreContainer.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		keyboardModeButton.setVisibility(View.VISIBLE);
		// Send is disabled whatever the text, because the input field is hidden in voice mode.
		sendButton.setEnabled(false);
		sendButton.setTextColor(Color.parseColor("#d6d6d6"));
		pressToSpeakButton.setVisibility(View.VISIBLE);
		emoticonsButton.setVisibility(View.VISIBLE);
		faceContainer.setVisibility(View.GONE);
	}

	/**
	 * 切换到键盘输入模式
	 * 
	 * @param view
	 */
	public void setModeKeyboard(View view) {
		editTextLayout.setVisibility(View.VISIBLE);
		moreContainer.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		voiceModeButton.setVisibility(View.VISIBLE);
		inputEditText.requestFocus();
		pressToSpeakButton.setVisibility(View.GONE);
		// Send state is restored from the text still in the field, so a draft typed before
		// switching stays sendable.
		if (TextUtils.isEmpty(inputEditText.getText())) {
			sendButton.setEnabled(false);
			sendButton.setTextColor(Color.parseColor("#d6d6d6"));
		} else {
			sendButton.setEnabled(true);
			sendButton.setTextColor(Color.parseColor("#50d8c0"));
		}

	}

	/**
	 * Handles the press-to-speak gesture: DOWN starts recording, MOVE marks cancel when the finger
	 * slides above the button, and UP sends or discards. Any other action resets and discards.
	 */
	class VoiceRecordTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				recordHintLine1.setText("松");
				recordHintLine2.setText("开");
				recordHintLine3.setText("结");
				recordHintLine4.setText("束");
				// Recording needs external storage; without it the press is refused with a toast.
				if (CommonUtils.isExitsSdcard()) {
					try {
						v.setPressed(true);
						wakeLock.acquire();
						// Any voice playback is stopped first so playback and recording do not
						// overlap.
						if (VoicePlayClickListener.isPlaying)
							VoicePlayClickListener.currentPlayListener
									.stopPlayVoice();
						recordingContainer.setVisibility(View.VISIBLE);
						voiceRecorder.startRecording(null, toChatUsername,
								getApplicationContext());
					} catch (Exception e) {
						e.printStackTrace();
						v.setPressed(false);
						if (wakeLock.isHeld())
							wakeLock.release();
						if (voiceRecorder != null)
							voiceRecorder.discardRecording();
						recordingContainer.setVisibility(View.INVISIBLE);
						Toast.makeText(ChatActivity.this,
								R.string.recoding_fail, Toast.LENGTH_SHORT)
								.show();
						return false;
					}

					return true;
				} else {
					Toast.makeText(ChatActivity.this, "发送语音需要sdcard支持！",
							Toast.LENGTH_SHORT).show();
					return false;
				}
			case MotionEvent.ACTION_MOVE: {
				// y < 0 in the button's coordinates means the finger is above its top edge; the
				// cancel flag set here also stops voiceHandler from restarting the animation.
				if (event.getY() < 0) {
					micImage.setBackgroundResource(R.drawable.record_anim_cancle);
					micImage.setCancel(true);
				} else {
					micImage.setBackgroundResource(R.drawable.record_anim_start);
					micImage.setCancel(false);
				}
				return true;
			}
			
			case MotionEvent.ACTION_UP:
				recordHintLine1.setText("按");
				recordHintLine2.setText("住");
				recordHintLine3.setText("说");
				recordHintLine4.setText("话");
				v.setPressed(false);
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld())
					wakeLock.release();
				// Releasing above the button discards the recording, the same test MOVE uses to
				// show the cancel image.
				if (event.getY() < 0) {
					voiceRecorder.discardRecording();
				} else {
					try {
						// stopRecoding returns the length. A value above 0 is sent as a string,
						// -1011 gives the missing-permission toast, and 0 or any other negative
						// gives the too-short toast.
						int length = voiceRecorder.stopRecoding();
						if (length > 0) {
							MobclickAgent.onEvent(ChatActivity.this, "chat_send_voice");
							sendVoiceMessage(voiceRecorder.getVoiceFilePath(),
									voiceRecorder
											.getVoiceFileName(toChatUsername),
									Integer.toString(length), false);
						} else if (length == -1011) {
							Toast.makeText(getApplicationContext(), "无录音权限",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), "录音时间太短",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ChatActivity.this, "发送失败，请检测服务器是否连接",
								Toast.LENGTH_SHORT).show();
						return true;
					}
				}
				return true;
			// Covers ACTION_CANCEL and any other action: the hint is reset, the lock released and
			// any recording discarded.
			default:
				recordHintLine1.setText("按");
				recordHintLine2.setText("住");
				recordHintLine3.setText("说");
				recordHintLine4.setText("话");
				if (wakeLock.isHeld())
					wakeLock.release();
				recordingContainer.setVisibility(View.INVISIBLE);
				if (voiceRecorder != null)
					voiceRecorder.discardRecording();
				return false;
			}
		}
	}

	/**
	 * 生成表情
	 * 
	 * @param pagePos
	 * @return
	 */
	private View createExpressionView(int pagePos) {
		// The grid gets the 35 emoji names, 4 blank cells and a delete key, 40 cells in all.
		// Blanks sit at positions 35 to 38 and delete at 39.
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		list.addAll(expressionNames);
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("delete_expression");
		final ExpressionAdapter emgAdapter = new ExpressionAdapter(this, 1, list);
		gv.setAdapter(emgAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The four blank cells do nothing when tapped.
				if (position == 35 || position == 36 || position == 37 || position == 38) {
					// 空白格不做处理
				} else {

					String filename = emgAdapter.getItem(position);
					try {
						// 文字输入框可见时，才可输入表情
						// 按住说话可见，不让输入表情
						if (keyboardModeButton.getVisibility() != View.VISIBLE) {
							if (filename != "delete_expression") { // 不是删除键，显示表情
								MobclickAgent.onEvent(ChatActivity.this, "chat_add_biaoqing");
								// The cell name, such as "ee_12", names a public static field of
								// SmileUtils; its value is turned into a spannable by
								// getSmiledText and appended. The empty catch swallows any
								// reflection failure, so an unknown name inserts nothing.
								Class<SmileUtils> clz = (Class<SmileUtils>) Class
										.forName("com.bu54.teacher.chat.utils.SmileUtils");
								Field field = clz.getField(filename);
								inputEditText.append(SmileUtils.getSmiledText(
										ChatActivity.this,
										(String) field.get(null)));
							} else { // 删除文字或者表情
								// Delete removes a whole emoji code when the text before the
								// cursor ends in a known key, else one character. With "hi[smile]"
								// and the cursor at 9, the last "[" is at 2; if "[smile]" is a
								// SmileUtils key, characters 2 to 9 go, otherwise only the
								// character at 8.
								if (!TextUtils.isEmpty(inputEditText.getText())) {

									int selectionStart = inputEditText
											.getSelectionStart();// 获取光标的位置
									if (selectionStart > 0) {
										String body = inputEditText.getText()
												.toString();
										String tempStr = body.substring(0,
												selectionStart);
										int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
										if (i != -1) {
											CharSequence cs = tempStr
													.substring(i,
															selectionStart);
											if (SmileUtils.containsKey(cs
													.toString()))
												inputEditText.getEditableText()
														.delete(i,
																selectionStart);
											else
												inputEditText.getEditableText()
														.delete(
																selectionStart - 1,
																selectionStart);
										} else {
											inputEditText.getEditableText()
													.delete(selectionStart - 1,
															selectionStart);
										}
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

	private void setUpView() {
		activityInstance = this;

		emoticonsButton.setOnClickListener(this);

		// The system clipboard service is cast to the older android.text clipboard type, which
		// copy and paste below both use.
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard starts hidden; hideKeyboard also reads this soft input mode.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A dim lock keeps the screen on while recording, without full brightness.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

		// 通过userId获取会话对象
		toChatUsername = getIntent().getStringExtra("userId");
		// The conversation fetched here is used by every send, delete, resend and history load.
		conversation = MessageManager.getInstance().getConversation(toChatUsername);
		// The profile comes from the last message when there is one. If both avatar and nickname
		// are still empty, all four values come from the extras, with role defaulting to 1.
		// Otherwise only an empty avatar or nickname is filled from its extra. For example, a
		// message with an avatar but no nickname takes only nick_name from the intent and keeps
		// its own gender and role.
		if (conversation.getMsgCount() > 0) {
			Bu54Message message = conversation.getLastMessage();
			avatar = message.getAvatar(conversation);
			nickName=message.getNickName(conversation);
			gender = message.getGender();
			role = message.getRole();
		}
		if (TextUtils.isEmpty(avatar)
				&& TextUtils.isEmpty(nickName)) {
			avatar = getIntent().getStringExtra("avatar");
			nickName = getIntent().getStringExtra("nick_name");
			gender = getIntent().getStringExtra("gender");
			role = getIntent().getIntExtra("role", 1);
			
		}
		if (TextUtils.isEmpty(avatar)) {
			avatar = getIntent().getStringExtra("avatar");
		}
		if (TextUtils.isEmpty(nickName)) {
			nickName = getIntent().getStringExtra("nick_name");
		}
		// Peer "57" always gets this fixed title and avatar path, overriding the values above.
		if ("57".equals(toChatUsername))
	       nickName = "系统消息";
		  if ("57".equals(toChatUsername))
	      avatar="/img/xitong1.png";
		titleBar.setTitleText(nickName);
		// Opening the chat marks its messages read; finish() resets the count again on exit.
		conversation.resetUnreadMsgCount();

		messageAdapter = new MessageAdapter(this, toChatUsername, avatar);
		// 显示消息
		messageListView.setAdapter(messageAdapter);
		messageAdapter.setHaveLongItem(false);
		messageListView.setOnScrollListener(new LoadMoreScrollListener());
			// Opens the list at the newest message.
			int sel = messageListView.getCount();
			if (sel > 0)
				messageListView.setSelection(sel - 1);
		// The adapter position is used directly as an index into the conversation. Only text
		// messages get the delete and copy sheet; long presses on other types do nothing.
		messageAdapter
				.setItemLongListener(new MessageAdapter.OnItemLongListener() {
					@Override
					public void callBack(final int position) {
						final Bu54Message message = conversation
								.getMessage(position);
						if (message == null)
							return;
						if (message instanceof TextMessage) {
							actionDialog = new BottomToTopDialog(
									ChatActivity.this);
							actionDialog
									.setDelListener(new BottomToTopDialog.DeleteListener() {
										@Override
										public void delete(boolean isClick) {
											deleteMessage(message);
										}
									});
							actionDialog
									.setCopyListener(new BottomToTopDialog.CopyListener() {
										@Override
										public void copy() {
											copyMessageText(message);
										}
									});
							actionDialog.show(true);
						}
						
					}
				});
		// Touching the list hides the keyboard and panels; returning false lets the list still
		// scroll and handle clicks.
		messageListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				moreContainer.setVisibility(View.GONE);
				emoticonsButton.setVisibility(View.VISIBLE);
				faceContainer.setVisibility(View.GONE);
				return false;
			}
		});

		// With priority 5 and abortBroadcast in onReceive, lower-priority receivers of the ordered
		// new-message broadcast miss messages while this screen is registered.
		newMessageReceiver = new NewMessageReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// 设置广播的优先级别
		intentFilter.setPriority(5);
		registerReceiver(newMessageReceiver, intentFilter);
		
	}
	
	private void copyMessageText(Bu54Message message) {
		if (1 != message.getType()) {
			// 长按复制只对文字消息开放
		}
		// Copies the message digest; the long-press sheet that calls this appears only for text
		// messages.
		clipboardManager.setText(message.getMessageDigest(this));
	}

	@Override
	public void back(View view) {
		// Closing goes through finish(), which resets the unread count.
		finish();
	}

	public void editClick(View view) {
		// Jumps to the newest message and closes the more panel if it is open.
		messageListView.setSelection(messageListView.getCount() - 1);
		if (moreContainer.getVisibility() == View.VISIBLE) {
			moreContainer.setVisibility(View.GONE);
			emoticonsButton.setVisibility(View.VISIBLE);
		}
	}

	public void emptyHistory(View view) {
	

		// Request code 2 is matched in onActivityResult, where an OK result clears the whole
		// conversation.
		startActivityForResult(new Intent(this,
				AlertDialog.class).putExtra("titleIsCancel", true).putExtra(
				"msg", "是否清空所有聊天记录").putExtra("cancel", true),
				2);
	}

	@Override
	public void finish() {
		// conversation is assigned in setUpView, so this check covers a finish before it is set.
		if (conversation != null)
			conversation.resetUnreadMsgCount();
		super.finish();
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	public int getType() {
		return chatType;
	}

	public void setType(int type) {
		this.chatType = type;
	}

	/**
	 * Context-menu results are handled first. Because RESULT_OK is -1, result codes 1 and 2 never
	 * also enter the OK block, which picks one branch per request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both results read the message index from the "position" extra.
		if(requestCode==REQUEST_CODE_CONTEXT_MENU){
			//从消息长按弹框回调
			switch (resultCode) {
			case RESULT_CODE_COPY: // 复制消息
				// The "position" extra defaults to -1 when missing.
				Bu54Message copyMsg = ((Bu54Message) messageAdapter.getItem(data
						.getIntExtra("position", -1)));
				clipboardManager.setText(copyMsg.getSummary(this));
				break;
			case RESULT_CODE_DELETE: // 删除消息
				Bu54Message deleteMsg = (Bu54Message) messageAdapter.getItem(data
						.getIntExtra("position", -1));
				conversation.removeMessage(deleteMsg);
				messageAdapter.refresh();
				// Selects the row before the deleted one; for position 5, row 4 is selected.
				messageListView.setSelection(data.getIntExtra("position",
						messageAdapter.getCount()) - 1);
				break;

			default:
				break;
			}
		}
		
		if (resultCode == RESULT_OK) {
			// 2 is the request code used by emptyHistory.
			if (requestCode == 2) { // 清空消息
				conversation.clear(toChatUsername);
				messageAdapter.refresh();
				return;
			}

			// 发送照片
			if (requestCode == REQUEST_CODE_CAMERA) {
				// The file from selectPicFromCamera is used when it exists. Otherwise the path
				// saved under "path" is used, and nothing is sent if that preference is null.
				String filePath;
				if (cameraPhotoFile != null && cameraPhotoFile.exists()){
					MobclickAgent.onEvent(ChatActivity.this, "chat_send_photo");
					filePath = cameraPhotoFile.getAbsolutePath();
				}
				else {

					String stringValue = UtilSharedPreference.getStringValue(this, "path");
					if (stringValue == null) {
						return;
					}
					MobclickAgent.onEvent(ChatActivity.this, "chat_send_photo");
					filePath=UtilSharedPreference.getStringValue(this, "path");
				}
				sendImageMessage(filePath);
				return;
			}
			
		    if (requestCode == REQUEST_CODE_SELECT_VIDEO) { //发送本地选择的视频

		    	// "dur" is divided by 1000 when sent, so 12500 becomes 12 by integer division.
		    	int duration = data.getIntExtra("dur", 0);
		    	String videoPath = data.getStringExtra("path");
		    	// The thumbnail is written to the image directory under a name made from "thvideo"
		    	// and the current time in milliseconds.
		    	File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
		    	FileOutputStream fos = null;
		    	Bitmap bitmap = null;
	
		    	try {
		    		if (!file.getParentFile().exists()) {
		    			file.getParentFile().mkdirs();
		    		}
		    		// MICRO_KIND asks for the smallest thumbnail; the app's video icon stands in
		    		// when none can be made.
		    		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
		    		if (bitmap == null) {
		    			LogUtil.d("chatactivity", "problem load video thumbnail bitmap,use default icon");
		    			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_panel_video_icon);
		    		}
		    		fos = new FileOutputStream(file);
	
		    		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	
		    	} catch (Exception e) {
		    		e.printStackTrace();
	
	
		    	} finally {
		    		// The stream is closed and the bitmap recycled even on failure; the video is
		    		// still sent with this thumbnail path afterwards.
		    		try {
		    			if (fos != null)
		    				fos.close();
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    
		    		}

		    		if(bitmap != null){
		    			bitmap.recycle();
		    		}
		    	}
		    	MobclickAgent.onEvent(ChatActivity.this, "chat_send_video");
		    	// sendVideoMessage returns without sending if the video file does not exist.
		    	sendVideoMessage(videoPath, file.getAbsolutePath(), duration / 1000);
		    	
		    	return;
		    }
			// 发送本地图片
			if (requestCode == REQUEST_CODE_LOCAL) {
				// Gallery results without data or a Uri are ignored.
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						MobclickAgent.onEvent(ChatActivity.this, "chat_send_picture");
						sendPictureFromUri(selectedImage);
					}
				}

			}else if(requestCode == REQUEST_CODE_SELECT_FILE){
				// File picker results without data or a Uri are ignored.
				if (data != null) {
					Uri selectedFile = data.getData();
					if (selectedFile != null) {
						MobclickAgent.onEvent(ChatActivity.this, "chat_send_file");
						sendFileFromUri(selectedFile);
					}
				}
				
			} else if (requestCode==4) {
				// Request code 4 is the location picker started from onClick. Missing coordinates
				// default to 0, and an empty address stops the send with a toast.
				double latitude=data.getDoubleExtra("latitude", 0);
				double longtitude=data.getDoubleExtra("longitude", 0);
				final String address=data.getStringExtra("address");
				if(address==null||address.equals("")){
					Toast.makeText(this, "无法获取到您的位置信息！", Toast.LENGTH_SHORT).show();
					return;
				}
				// more() closes whichever panel is open before the location is sent.
				more(moreContainer);
				MobclickAgent.onEvent(ChatActivity.this, "chat_send_position");
				sendLocationMessage(latitude, longtitude,"", address);
			} else if (requestCode == REQUEST_CODE_COPY_AND_PASTE) {
				// 粘贴
				if (!TextUtils.isEmpty(clipboardManager.getText())) {
					// Only clipboard text starting with COPY_IMAGE is acted on; replace strips
					// every occurrence of the prefix, not just the leading one.
					String pasteText = clipboardManager.getText().toString();
					if (pasteText.startsWith(COPY_IMAGE)) {
						// 把图片前缀去掉，还原成正常的path
						sendImageMessage(pasteText.replace(COPY_IMAGE, ""));
					}

				}
			} else if (requestCode == REQUEST_CODE_TEXT || requestCode == REQUEST_CODE_VOICE
					|| requestCode == REQUEST_CODE_PICTURE
					|| requestCode == REQUEST_CODE_LOCATION
					|| requestCode == REQUEST_CODE_VIDEO
					|| requestCode == REQUEST_CODE_FILE) {
				// All of these codes resend the message at resendPos.
				MobclickAgent.onEvent(ChatActivity.this, "chat_resend_message");
				// resendMessage reads the static resendPos, which must already hold the index of
				// the message to resend.
				resendMessage();
			} else {
				// Any other OK result refreshes the list when the conversation is not empty.
				if (conversation.getMsgCount() > 0) {
					messageAdapter.refresh();
					setResult(RESULT_OK);
				}

			}

		}
	}

	/**
	 * 重发消息
	 */

	private void resendMessage() {
		// resendPos indexes the conversation; the list then scrolls to that same position.
		conversation.getMessage(resendPos).resendMsg();
		messageAdapter.refresh();
		messageListView.setSelection(resendPos);
	}

	/**
	 * 根据图库图片uri发送图片
	 * 
	 * @param selectedImage
	 */
	private void sendPictureFromUri(Uri selectedImage) {
		// A content query reads the "_data" column; with no cursor, the Uri path is treated as a
		// plain file path.
		Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
		String picturePath;
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndex("_data");
			// A path needs a first row and the column; the literal string "null" counts as missing
			// as well.
			picturePath = cursor.moveToFirst() && columnIndex != -1 ? cursor.getString(columnIndex) : null;
			cursor.close();
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
		} else {
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			picturePath = file.getAbsolutePath();
		}
		sendImageMessage(picturePath);
	}

    /**
     * 发送本地文件
     * @param uri
     */
    private void sendFileFromUri(Uri uri) {
    	String filePath = null;
    	// A content Uri is resolved through the DATA column, and getColumnIndexOrThrow failures
    	// are caught, leaving the path null. A file Uri uses its path. Any other scheme ends in
    	// the not-found toast.
    	if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = null;
			try {
				cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if(cursor.moveToFirst()){
					filePath = cursor.getString(column_index);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
    	}else if("file".equalsIgnoreCase(uri.getScheme())){
    			filePath = uri.getPath();
    	}
		File file = filePath == null ? null : new File(filePath);
		if (file != null && file.exists()) {

			// The limit is 10 × 1024 × 1024 = 10,485,760 bytes; larger files are refused.
			if(file.length() > 10*1024*1024){
				Toast.makeText(getApplicationContext(), "文件不能大于10M", Toast.LENGTH_SHORT).show();
				return;
			}
			// Every send helper shares this sequence: send through the conversation, refresh the
			// list, scroll to the last row and mark the activity result OK.
			FileMessage message=new FileMessage(filePath, toChatUsername,
					chatType,
					this.nickName,avatar, gender, role);
			conversation.sendMessage(message);
			messageListView.setAdapter(messageAdapter);
			messageAdapter.refresh();
			messageListView.setSelection(messageListView.getCount() - 1);
			setResult(RESULT_OK);
		}else
		{
			Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void deleteMessage(Bu54Message message) {
		// Removes the message from the conversation, then redraws the list from it.
		conversation.removeMessage(message);
		messageAdapter.refresh();
	}

	/**
	 * 发送位置信息
	 * 
	 * @param address
	 */
	private void sendLocationMessage(double latitude, double longtitude,
			String path, String address) {
		// Builds a location message from the coordinates and address and sends it like the other
		// helpers.
		LocationMessage message = new LocationMessage(
				latitude, longtitude, address, toChatUsername, chatType,
				this.nickName,  avatar, gender, role);
		conversation.sendMessage(message);
		messageListView.setAdapter(messageAdapter);
		messageAdapter.notifyDataSetChanged();
		messageListView.setSelection(messageListView.getCount() - 1);
		setResult(RESULT_OK);
	}

	/**
	 * 发送图片
	 * 
	 * @param imagePath 图片sdcard的路径
	 */
	private void sendImageMessage(String imagePath) {
		// Sends the image at imagePath with the current profile, then scrolls to the bottom.
		ImageMessage message = new ImageMessage(imagePath, toChatUsername, chatType,
				nickName, avatar, gender, role);
		conversation.sendMessage(message);
		messageListView.setAdapter(messageAdapter);
		messageAdapter.refresh();
		messageListView.setSelection(messageListView.getCount() - 1);
		setResult(RESULT_OK);
	}

	/**
	 * 发送语音
	 * 
	 * @param filePath
	 * @param fileName
	 * @param length
	 * @param isResend
	 */
	private void sendVoiceMessage(String filePath, String fileName,
			String length, boolean isResend) {
		// Returns silently when the recorded file is missing; send errors are printed and
		// swallowed.
		if (!(new File(filePath).exists())) {
			return;
		}
		try {
			VoiceMessage message = new VoiceMessage(filePath, length,
					toChatUsername, chatType, this.nickName, avatar,
					gender, role);
			conversation.sendMessage(message);
			messageAdapter.refresh();
			messageListView.setSelection(messageListView.getCount() - 1);
			setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送视频消息
	 */
	private void sendVideoMessage(String videoPath, String thumbPath,
			int videoLength) {
		// The video must exist on disk; the thumbnail path is passed through unchecked.
		if (!(new File(videoPath)).exists()) {
			return;
		}

		try {
			
			VideoMessage message = new VideoMessage(videoPath, thumbPath, videoLength, toChatUsername, chatType, nickName, avatar, gender, role);
			conversation.sendMessage(message);
			messageListView.setAdapter(messageAdapter);
			messageAdapter.refresh();
			messageListView.setSelection(messageListView.getCount() - 1);
			setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 过滤敏感词后发送文字消息
	 */
	private void sendText(String txt) {
		// Each setting value is compiled as a regex, and every matched text is replaced by "****"
		// with a literal replace, so later repeats of the same text are replaced too. The
		// sensitive-word filter runs after that.
		if(mobileSettings!=null&&mobileSettings.size()>0){
			for(ItemVO vo:mobileSettings){
				String regEx=vo.getItemValue();
				Pattern pa = Pattern.compile(regEx);
				Matcher mc = pa.matcher(txt);
				while (mc.find()) {
					txt = txt.replace(mc.group(), "****");
				}
			}
		}
		txt = sensitiveWordFilter.replaceSensitiveWord(txt, 2, "*");
		// Text that is empty or only whitespace after filtering is refused, and the input field
		// keeps its contents.
		if(txt==null||"".equals(txt.trim())){
			Toast.makeText(this,"请输入内容再发送", Toast.LENGTH_SHORT).show();
			return;
		}

		TextMessage message;

		message = new TextMessage(txt, toChatUsername, chatType, nickName, avatar, gender, role);
		conversation.sendMessage(message);
		messageAdapter.refresh();
		messageListView.setSelection(messageListView.getCount() - 1);
		// The input is cleared only after a successful send.
		inputEditText.setText("");
		setResult(RESULT_OK);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_send) {
			sendText(inputEditText.getText().toString());
			MobclickAgent.onEvent(ChatActivity.this, "chat_send_text");
		} else if (id == R.id.btn_take_picture) {
			selectPicFromCamera();
		} else if (id == R.id.btn_picture) {
			selectPicFromLocal();
		} else if (id == R.id.btn_location) {
			// Request code 4 matches the literal 4 branch of onActivityResult.
			startActivityForResult(new Intent(this, BaiduMapActivity.class), 4);
		} else if (id == R.id.iv_emoticons_normal) {
			MobclickAgent.onEvent(ChatActivity.this, "chat_add_biaoqing");
			// When the emoji grid is hidden, it opens both panels and switches the bar to text
			// mode with send state from the current text. Otherwise it closes both panels.
			if (faceContainer.getVisibility() == View.GONE) {
				moreContainer.setVisibility(View.VISIBLE);
				faceContainer.setVisibility(View.VISIBLE);
				hideKeyboard();
				keyboardModeButton.setVisibility(View.GONE);
				editTextLayout.setVisibility(View.VISIBLE);
				voiceModeButton.setVisibility(View.VISIBLE);
				inputEditText.requestFocus();
				pressToSpeakButton.setVisibility(View.GONE);
				if (TextUtils.isEmpty(inputEditText.getText())) {
					sendButton.setEnabled(false);
					sendButton.setTextColor(Color.parseColor("#d6d6d6"));
				} else {
					sendButton.setEnabled(true);
					sendButton.setTextColor(Color.parseColor("#50d8c0"));
				}
			} else {
				faceContainer.setVisibility(View.GONE);
				moreContainer.setVisibility(View.GONE);
			}
		} else if (id == R.id.btn_set_mode_voice) {
			setModeVoice(view);
		} else if (id == R.id.btn_set_mode_keyboard) {
			setModeKeyboard(view);
		}
	}

	/**
	 * 拍照发送图片
	 */
	public void selectPicFromCamera() {
		// Without external storage no photo is taken.
		if (!CommonUtils.isExitsSdcard()) {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The photo is named with the current time in milliseconds; its path is also saved under
		// "path" for onActivityResult to fall back on.
		cameraPhotoFile = new File(PathUtil.getInstance().getImagePath(),
				System.currentTimeMillis() + ".jpg");
		cameraPhotoFile.getParentFile().mkdirs();
		UtilSharedPreference.saveString(this, "path", cameraPhotoFile.getAbsolutePath());
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPhotoFile)),
				REQUEST_CODE_CAMERA);
	}

	/**
	 * 从图库获取图片
	 */
	public void selectPicFromLocal() {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	/**
	 * 显示或隐藏图标按钮
	 * 
	 * @param view
	 */
	public void more(View view) {
		// There are three cases. If the more panel is hidden, the keyboard is hidden and the panel
		// shown without the emoji grid. If the panel is shown with the grid, only the grid closes.
		// Otherwise the panel closes.
		if (moreContainer.getVisibility() == View.GONE) {
			System.out.println("more gone");
			hideKeyboard();
			moreContainer.setVisibility(View.VISIBLE);
		
			faceContainer.setVisibility(View.GONE);
		} else {
			if (faceContainer.getVisibility() == View.VISIBLE) {
				faceContainer.setVisibility(View.GONE);
				emoticonsButton.setVisibility(View.VISIBLE);

			} else {
				moreContainer.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 生成表情文件名列表
	 * 
	 * @param getSum
	 */
	public List<String> getExpressionRes(int getSum) {
		// With getSum 3 the list is ee_1, ee_2, ee_3; each name must match a SmileUtils field for
		// the emoji grid's reflection lookup.
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;
			reslist.add(filename);
		}
		return reslist;

	}

	@Override
	public void onBackPressed() {
		// Back first closes the more panel and only leaves the screen when the panel is closed.
		if (moreContainer.getVisibility() == View.VISIBLE) {
			moreContainer.setVisibility(View.GONE);
			emoticonsButton.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference marks the screen gone; failures to unregister are ignored.
		activityInstance = null;
		try {
			unregisterReceiver(newMessageReceiver);
			newMessageReceiver = null;
		} catch (Exception e) {
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 同一个会话则留在当前页面，否则重新打开
		String username = intent.getStringExtra("userId");
		// An intent for the same peer keeps this screen; any other peer finishes it and starts a
		// new chat screen with the new intent.
		if (toChatUsername.equals(username)) {
			super.onNewIntent(intent);
		} else {
			finish();
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing releases the wake lock, stops playback and throws away any recording in
		// progress, hiding its overlay; errors there are ignored.
		if (wakeLock.isHeld())
			wakeLock.release();
		if (VoicePlayClickListener.isPlaying
				&& VoicePlayClickListener.currentPlayListener != null) {
			// 停止语音播放
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}

		try {
			// 停止录音
			if (voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				recordingContainer.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 监测新消息
	 */
	private class NewMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Aborting the ordered broadcast keeps lower-priority receivers from handling it. The
			// message is looked up by "msgid". If it is from the open peer, the avatar is taken
			// from it and the list refreshed; otherwise the message goes to notifyNewMessage.
			abortBroadcast();
			String userId = intent.getStringExtra("from");
			String msgid = intent.getStringExtra("msgid");
			com.easemob.chat.EMMessage emMessage = EMChatManager.getInstance().getMessage(msgid);
			Bu54Message message = MessageFactory.getMessage(emMessage);
			if (userId.equals(toChatUsername)) {
				avatar=message.getAvatar(null);
				messageAdapter.refresh();
				messageListView.setSelection(messageListView.getCount() - 1);
			} else{
				notifyNewMessage(message);
			}


		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on resume picks up messages that arrived while the screen was paused.
		messageAdapter.refresh();
	}

	/** 滚动监听器 */
	private class LoadMoreScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// Once scrolling stops at the top, up to pageSize messages older than the first shown
			// item are loaded. An exception hides the progress bar and leaves hasMoreHistory
			// unchanged, so a later scroll tries again.
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (view.getFirstVisiblePosition() == 0 && !loadingMore
						&& hasMoreHistory) {
					loadMoreProgress.setVisibility(View.VISIBLE);
					// 加载更早的消息
					int loadMsgCount = 0;
					try {
						loadMsgCount = conversation.loadMoreMsgFromDB(messageAdapter.getItem(0).getMsgId(),
						        pageSize);
					} catch (Exception e) {
						loadMoreProgress.setVisibility(View.GONE);
						return;
					}
					try {
						// Waits 300 ms before the list is updated; interruption is ignored.
						Thread.sleep(300L);
					} catch (InterruptedException e) {
					}
					
					// With 20 loaded, row 19, the newest of the batch, is selected and paging
					// continues. With 7, row 6 is selected and paging stops. With 0, paging stops.
					if (loadMsgCount != 0) {
						messageAdapter.notifyDataSetChanged();
						messageListView.setSelection(loadMsgCount - 1);
						if (loadMsgCount != pageSize) {
							hasMoreHistory = false;
						}
					} else {
						hasMoreHistory = false;
					}
					
					loadMoreProgress.setVisibility(View.GONE);
					loadingMore = false;
				}
				break;
			}
		}
	}
	/**
	 * Request code for the paste branch in onActivityResult.
	 */
	public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
	/**
	 * Set in setUpView and used for both copying and pasting.
	 */
	private ClipboardManager clipboardManager;
	private void hideKeyboard() {
		int state = getWindow().getAttributes().softInputMode;
		// The keyboard is hidden only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN and some view has
		// focus, since the window token is taken from that view.
		if (state != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
			// HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Only text messages are handled. Their JSON gives "msg", "title" and "code". With code 0 both
	 * buttons just close; with any other code the buttons read change later and change now, and
	 * change now opens RegisterTeacherActivity with the account's phone number. A JSON error
	 * prints and shows no dialog.
	 */
	public static void showDialog1(final Bu54Message tm,final Context context) {
		if (tm instanceof TextMessage) {
			JSONObject jobj;
			try {
				jobj = ((TextMessage) tm).getMessageJson(context);
				final JSONObject messageJson=jobj;
				CustomDialog.Builder builder=new CustomDialog.Builder(context);
				builder.setMessage(jobj.getString("msg"));
				builder.setTitle(jobj.getString("title"));

				builder.setPositiveButton(messageJson.getInt("code")==0?"取消":"稍后修改", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						dialog.dismiss();
					}
				});

				builder.setNegativeButton(messageJson.getInt("code")==0?"确定":"立即修改", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Code is read again from the same JSON, so the button label and this
							// action always agree.
							if(messageJson.getInt("code")!=0){
								Intent intent=new Intent(context,RegisterTeacherActivity.class);
								intent.putExtra("phone_num", GlobalCache.getInstance().getAccount().getTeacherDetail().getUserAccount());
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						dialog.cancel();
						dialog.dismiss();
					}
				});
				builder.create().show();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}


		}
	}

	/**
	 * Shows the text message's JSON "msg" and "title" with one OK button that closes the dialog;
	 * other message types and JSON errors show nothing.
	 */
	public static void showDialogRemind(final Bu54Message tm,final Context context) {
		if (tm instanceof TextMessage) {
			JSONObject jobj;
			try {
				jobj = ((TextMessage) tm).getMessageJson(context);
				CustomDialog.Builder builder=new CustomDialog.Builder(context);
				builder.setMessage(jobj.getString("msg"));
				builder.setTitle(jobj.getString("title"));

				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						dialog.dismiss();
					}
				});
				builder.create().show();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}


		}
	}
}
