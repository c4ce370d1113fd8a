/*
 * Chat input bar for a live room, with a text field, a send button and a two-page emoticon pager.
 * The constructor inflates the layout and builds the names ee_1 to ee_35, which are split into a
 * 20-name page and a 15-name page, each ending with a delete key. Tapping an emoticon appends its
 * smiley text, and the delete key removes a bracketed token or one character before the cursor.
 * Send wraps the text in a TIMMessage, hands it to the registered SendMsgListener and clears the
 * field.
 */
package com.bu54.teacher.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bu54.teacher.adapter.ExpressionAdapter;
import com.bu54.teacher.adapter.ExpressionPagerAdapter;
import com.bu54.teacher.chat.utils.SmileUtils;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.ItemVO;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LiveRoomInputView extends LinearLayout implements View.OnClickListener {

	private Context context;
// 表情列表
	private ViewPager facePager;

	
	private ImageView emoticonsNormalView;
	private ImageView emoticonsCheckedView;
	private LinearLayout faceContainer;
	private PasteEditText inputEditText;
	private RelativeLayout editLayout;
	
	private Button sendButton;
	
	private List<String> expressionNames;
	
	private SendMsgListener sendMsgListener;
	
	public LiveRoomInputView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * The attribute-taking constructors pass only the context on, so attrs and style arguments are
	 * not applied.
	 */
	public LiveRoomInputView(Context context, AttributeSet attrs) {
		this(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public LiveRoomInputView(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LiveRoomInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context);
    }

	/**
	 * pageOrder 1 takes names 0 to 19 and pageOrder 2 takes names 20 to the end; any other value
	 * yields a page holding only the delete key. expressionNames must already be filled.
	 */
	private View createExpressionPage(int pageOrder) {
		View view = View.inflate(context, R.layout.expression_gridview, null);
		ExpandGridView gridview = (ExpandGridView) view.findViewById(R.id.gridview);
		gridview.setSelector(R.color.transparent);
		List<String> list = new ArrayList<String>();
		if (pageOrder == 1) {
			List<String> subList = this.expressionNames.subList(0, 20);
			list.addAll(subList);
		} else if (pageOrder == 2) {
			List<String> subList = this.expressionNames.subList(20, this.expressionNames.size());
			list.addAll(subList);
		}
		// The sentinel is appended last, so with 35 names the two grids hold 21 and 16 cells.
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(context, 1, list);
		gridview.setAdapter(expressionAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filename = (String) expressionAdapter.getItem(position);
				try {
					if (filename != "delete_expression") { // 不是最后一个删除图标
						// Each name must match a public static String field of SmileUtils, whose
						// value is passed to getSmiledText; a name with no such field throws, and
						// the catch below swallows it.
						Class clz = Class.forName("com.bu54.teacher.chat.utils.SmileUtils");
						Field field = clz.getField(filename);
						inputEditText.append(SmileUtils.getSmiledText(context, (String) field.get(null)));
					} else { // 删除文字或者表情
						if (!TextUtils.isEmpty(inputEditText.getText())) {

							int selectionStart = inputEditText.getSelectionStart();// 获取光标的位置
							if (selectionStart > 0) {
								// Example: text "hi[x]" with the cursor at 5 gives a last "[" at
								// index 2; if SmileUtils knows "[x]", indices 2 to 5 are deleted,
								// otherwise only index 4.
								String body = inputEditText.getText().toString().substring(0, selectionStart);
								int i = body.lastIndexOf("[");// 获取最后一个表情的位置
								if (i != -1) {
									CharSequence cs = body.substring(i, selectionStart);
									if (SmileUtils.containsKey(cs.toString()))
										inputEditText.getEditableText().delete(i, selectionStart);
									else
										inputEditText.getEditableText().delete(selectionStart - 1, selectionStart);
								} else {
									inputEditText.getEditableText().delete(selectionStart - 1, selectionStart);
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
		});
		return view;
	}
	
	/**
	 * Setting items loaded from MetaDbManager when the view is built.
	 */
	ArrayList<ItemVO> settings;
	
	private void initView() {
		settings = MetaDbManager.getInstance(context).getSetting();
		// The layout is inflated and attached before bindViews looks up its children.
		View view = inflate(context, R.layout.live_room_input_dialog, null);
		addView(view);
		bindViews(view);
	}

	private void bindViews(View root) {
		inputEditText = (PasteEditText) root.findViewById(R.id.et_sendmessage);
		editLayout = (RelativeLayout) root.findViewById(R.id.edittext_layout);
		sendButton = (Button) root.findViewById(R.id.btn_send);
		
		facePager = (ViewPager) root.findViewById(R.id.vPager);
		faceContainer = (LinearLayout) root.findViewById(R.id.ll_face_container);
		emoticonsNormalView = (ImageView) root.findViewById(R.id.iv_emoticons_normal);
		emoticonsCheckedView = (ImageView) root.findViewById(R.id.iv_emoticons_checked);
		
		emoticonsNormalView.setVisibility(VISIBLE);
		emoticonsCheckedView.setVisibility(INVISIBLE);
		emoticonsCheckedView.setOnClickListener(this);
		emoticonsNormalView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		// Must run before createExpressionPage, which slices this list.
		expressionNames = this.getExpressionRes(35);
		List<View> views = new ArrayList<View>();
		View gv1 = createExpressionPage(1);
		View gv2 = createExpressionPage(2);
		views.add(gv1);
		views.add(gv2);
		facePager.setAdapter(new ExpressionPagerAdapter(views));

		editLayout.requestFocus();
		// Tapping the field hides the emoticon panel and restores the normal icon.
		inputEditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				emoticonsNormalView.setVisibility(View.VISIBLE);
				emoticonsCheckedView.setVisibility(View.INVISIBLE);
				faceContainer.setVisibility(View.GONE);
			}
		});
		inputEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the send button's text color tracks emptiness; the button stays clickable,
				// and onClick checks for empty text itself.
				if (!TextUtils.isEmpty(s)) {
					sendButton.setTextColor(context.getResources().getColor(R.color.text_color_black));
				} else {
					sendButton.setTextColor(context.getResources().getColor(R.color.chatroom_chat_send_disable));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void sendText(String content) {

		if (content.length() == 0) {
			return;
		}
		try {
			// The limit counts UTF-8 bytes, not characters: 160 ASCII letters pass, but only 53
			// three-byte characters do; over-long text shows a toast and stays in the field.
			int length = content.getBytes("utf8").length;
			if (length > 160) {
				Toast.makeText(context, "超过了字数限制", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return;
		}

		TIMMessage msg = new TIMMessage();
		TIMTextElem elem = new TIMTextElem();
		elem.setText(content);
		// A nonzero result drops the message and keeps the text; on zero the field is cleared even
		// if no listener is set.
		if (msg.addElement(elem) != 0) {
			return;
		} else {

			if (sendMsgListener != null) {
				sendMsgListener.sendMsg(msg);
			}
			inputEditText.setText("");
		}
	}

	private void toggleKeyboard(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard's current state rather than forcing it shown or
			// hidden; the view is used only in the null check.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Returns "ee_1" through "ee_" + getSum in order; a getSum below 1 gives an empty list.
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
	 * Receives each message that sendText built without an addElement error.
	 */
	public interface SendMsgListener {
		public void sendMsg(TIMMessage message);
	}

	public SendMsgListener getSendMsgListener() {
		return sendMsgListener;
	}

	public void setSendMsgListener(SendMsgListener sendMsgListener) {
		this.sendMsgListener = sendMsgListener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_send) {
			String s = inputEditText.getText().toString();
			if (!TextUtils.isEmpty(s)){
				sendText(s);
			}
		} else if (id == R.id.iv_emoticons_normal) {
			emoticonsNormalView.setVisibility(View.INVISIBLE);
			emoticonsCheckedView.setVisibility(View.VISIBLE);
			faceContainer.setVisibility(View.VISIBLE);
			toggleKeyboard(v);
		} else if (id == R.id.iv_emoticons_checked) {
			// Closing the panel reverses the icons and toggles the keyboard again, pairing with
			// the opening branch.
			emoticonsNormalView.setVisibility(View.VISIBLE);
			emoticonsCheckedView.setVisibility(View.INVISIBLE);
			faceContainer.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
