/*
 * Provides a bottom-anchored chat input dialog for a live room, with an emoji panel and an
 * optional barrage switch, and hands sent text to a LiveSendMsgInterface. The constructor loads
 * settings and builds the whole view and dialog once. show() registers with EventBus for
 * orientation events, sizes the window and resets the emoji panel, and each dismissal unregisters
 * and posts an event. The send button checks the silence flag and a 160-byte UTF-8 limit before
 * passing the text on. A back press first closes the emoji panel; otherwise the timing of the back
 * press decides whether a cancel calls the refresh or the dismiss listener.
 */
package com.bu54.teacher.custom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.adapter.ExpressionAdapter;
import com.bu54.teacher.adapter.ExpressionPagerAdapter;
import com.bu54.teacher.chat.utils.SmileUtils;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.event.EventMessage;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.interfaces.LiveSendMsgInterface;
import com.bu54.teacher.live.model.MySelfInfo;
import com.bu54.teacher.live.views.customviews.DanmuSwitch;
import com.bu54.teacher.net.vo.ItemVO;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.ExpandGridView;
import com.bu54.teacher.view.PasteEditText;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LiveRoomInputDialog implements View.OnClickListener {
    private Button buttonSend;
    private ClipboardManager clipboard;
    private RelativeLayout edittext_layout;
    private View contentView;
    private CustomDialog dialog;
    private ViewPager expressionViewpager;
    private ImageView iv_emoticons_checked;
    private ImageView iv_emoticons_normal;
    private LiveSendMsgInterface liveSendMsgInterface;
    private Activity mContext;
    private DanmuSwitch mSwitchDanmu;
    private InputMethodManager manager;
    private PasteEditText mEditTextContent;
    private LinearLayout emojiIconContainer;
    /**
     * Emoji names ee_1 to ee_35, built in initViews before the pages are made; getGridChildView
     * slices this list into pages.
     */
    private List<String> reslist;
    public String playMsgId;
    /**
     * Settings list loaded once by init() during construction.
     */
    ArrayList<ItemVO> setting;

    /**
     * Time of the last back press in milliseconds. The cancel listener treats a cancel within 200
     * ms of it as a close caused by the back key, and iv_close resets it to 0.
     */
    private long backTime;
    private DismissListener dismissListener;
    private RefreshListener refreshListener;


    /**
     * Order matters: init() runs, then initView(), which builds the views before creating the
     * dialog. Every field used by the listeners and show() is therefore set once construction
     * returns.
     */
    public LiveRoomInputDialog(Activity context, LiveSendMsgInterface liveSendMsgInterface) {
        this.liveSendMsgInterface = liveSendMsgInterface;
        this.mContext = context;
        init();
        initView();
    }



    /**
     * Builds one emoji page. Page 1 takes reslist indices 0 to 19 (20 icons), and page 2 takes
     * index 20 to the end (15 icons when there are 35 names). Each page ends with a
     * delete_expression key, giving 21 and 16 cells; any other i gets only the delete key. reslist
     * must hold at least 20 names or subList throws.
     */
    private View getGridChildView(int i) {
        View view = View.inflate(mContext, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        gv.setSelector(R.color.transparent);
        //获取存放表情的集合
        List<String> list = new ArrayList<String>();
        //i=1用第一个分页去盛第一个分页的表情
        if (i == 1) {
            List<String> list1 = reslist.subList(0, 20);
            list.addAll(list1);
        }
        //i=2用第二个分页的表情
        if (i == 2) {
            List<String> list2 = reslist.subList(20, reslist.size());
            list.addAll(list2);
        }
        //给每个gridview，添加删除图标
        list.add("delete_expression");

        final ExpressionAdapter gridAdapter = new ExpressionAdapter(mContext, 1, list);
        gv.setAdapter(gridAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = (String) gridAdapter.getItem(position);
                try {
                    if (filename != "delete_expression") { // 不是删除键，显示表情
                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                        Class clz = Class.forName("com.bu54.teacher.chat.utils.SmileUtils");
                        Field field = clz.getField(filename);
                        mEditTextContent.append(SmileUtils.getSmiledText(mContext, (String) field.get(null)));
                    } else { // 删除文字或者表情
                        if (!TextUtils.isEmpty(mEditTextContent.getText())) {

                            // Deletes backwards from the cursor. If the text from the last '['
                            // before the cursor up to the cursor is a SmileUtils key, the whole
                            // token is removed; otherwise one character is. Example: text "ab[xyz"
                            // with the cursor at 6 gives lastIndex 2 and candidate "[xyz"; if that
                            // is a key, positions 2 to 6 go, else only 5 to 6. A cursor at 0
                            // deletes nothing.
                            int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = mEditTextContent.getText().toString().substring(0, selectionStart);
                                int lastIndex = body.lastIndexOf("[");// 获取最后一个"["位置
                                if (lastIndex != -1) {

                                    CharSequence cs = body.substring(lastIndex, selectionStart);
                                    if (SmileUtils.containsKey(cs.toString()))
                                        mEditTextContent.getEditableText().delete(lastIndex, selectionStart);
                                    else
                                        mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                } else {
                                    mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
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
     * Acts only when v is non-null and the activity window's soft input mode differs from
     * SOFT_INPUT_STATE_HIDDEN. toggleSoftInput flips the keyboard's current state with
     * HIDE_NOT_ALWAYS rather than forcing it closed.
     */
    private void hideKeyboard(View v) {
        if ((mContext.getWindow().getAttributes().softInputMode) != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void init() {
        this.setting = MetaDbManager.getInstance(mContext).getSetting();
    }

    private void initView() {
        contentView = View.inflate(mContext, R.layout.live_room_input_dialog_danmu, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setContentView(contentView);
        builder.setBgColor(R.color.transparent);
        initViews(contentView);
        // initViews has already run, so the content view and its listeners exist before the dialog
        // is created.
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // When Util.quickClick() returns true, the key is passed on unhandled. The first
                // back press (repeat count 0) records backTime. If the emoji panel is open, that
                // press only closes the panel and consumes the key, so the dialog stays open;
                // otherwise the key is left to the dialog's default handling.
                if (Util.quickClick()) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    backTime = System.currentTimeMillis();
                    if (emojiIconContainer.getVisibility() == View.VISIBLE) {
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
                // Routes a cancel by timing: a cancel within 200 ms of backTime calls the refresh
                // listener, and any later one calls the dismiss listener; a null listener is
                // skipped. Example: with backTime 1000, a cancel at 1150 goes to refresh and one
                // at 1300 goes to dismiss.
                if (System.currentTimeMillis() - backTime < 200) {
                    if (getRefreshListener() != null) {
                        getRefreshListener().callBack();
                    }
                } else {
                    if (getDismissListener() != null) {
                        getDismissListener().callBack();
                    }
                }


            }
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        Display display = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Full display width at build time and no dimming behind the dialog; show() and
        // orientation events re-apply the width later.
        lp.width = display.getWidth();
        lp.dimAmount = 0.000f;
        dialog.getWindow().setAttributes(lp);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Each dismissal posts EventMessage(7, 0) and undoes the EventBus registration
                // made in show().
                EventBus.getDefault().post(new EventMessage(7, 0));
                if (EventBus.getDefault().isRegistered(LiveRoomInputDialog.this)) {
                    EventBus.getDefault().unregister(LiveRoomInputDialog.this);
                }
            }
        });
    }

    private void initViews(View v) {

        mEditTextContent = (PasteEditText) v.findViewById(R.id.et_sendmessage);
        edittext_layout = (RelativeLayout) v.findViewById(R.id.edittext_layout);
        buttonSend = (Button) v.findViewById(R.id.btn_send);
        expressionViewpager = (ViewPager) v.findViewById(R.id.vPager);
        emojiIconContainer=(LinearLayout) v.findViewById(R.id.ll_face_container);
        iv_emoticons_normal = (ImageView) v.findViewById(R.id.iv_emoticons_normal);
        iv_emoticons_checked = (ImageView) v.findViewById(R.id.iv_emoticons_checked);

        mSwitchDanmu = (DanmuSwitch) v.findViewById(R.id.danmuSwitch);

        // Starting state: the normal icon is shown and the checked icon hidden. The two icons swap
        // each time the panel opens or closes.
        iv_emoticons_normal.setVisibility(View.VISIBLE);
        iv_emoticons_checked.setVisibility(View.INVISIBLE);
        iv_emoticons_normal.setOnClickListener(this);
        iv_emoticons_checked.setOnClickListener(this);
        buttonSend.setOnClickListener(this);
        // 表情list
        reslist = this.getExpressionRes(35);
        // 初始化表情页容器
        List<View> views = new ArrayList<View>();
        // 初始化第一页gridview
        View gv1 = this.getGridChildView(1);
        // 初始化第二页gridview
        View gv2 = this.getGridChildView(2);
        // 添加第一页到容器
        views.add(gv1);
        // 添加第二页
        views.add(gv2);
        // 填充viewpager填充适配器
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
        //获取焦点
        edittext_layout.requestFocus();

        //点击edittext，隐藏表情
        mEditTextContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.INVISIBLE);
                emojiIconContainer.setVisibility(View.GONE);
            }
        });
        mEditTextContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME Done action only hides the keyboard and is consumed; it does not send
                // the text.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imi = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imi.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Passes the text to sendBarrage, clears the field and closes the dialog.
     */
    private void sendBarrage(String s) {
        this.liveSendMsgInterface.sendBarrage(s);
        this.mEditTextContent.setText("");
        this.dialog.dismiss();
        dialog.cancel();
    }

    private void sendText(String s) {

        // Sends only non-empty text; an empty string leaves the field and the dialog as they are.
        if (s.length() != 0) {
            this.liveSendMsgInterface.sendMsg(s);
            this.mEditTextContent.setText("");
            dialog.dismiss();
            dialog.cancel();
        }
    }

    private void setDialogWidrh(boolean flag) {
        Display  display;
        Window dialogWindow;
        WindowManager.LayoutParams layoutParams;
        // Re-reads the default display width on every call, so the window matches the screen after
        // a rotation.
        display = mContext.getWindowManager().getDefaultDisplay();
        dialogWindow = dialog.getWindow();
        layoutParams = dialogWindow.getAttributes();
        layoutParams.width = display.getWidth();
        dialogWindow.setAttributes(layoutParams);
    }



    /**
     * Resets only the two icons; the emoji panel's visibility is not changed here.
     */
    public void editClick(View view) {
        this.iv_emoticons_normal.setVisibility(View.VISIBLE);
        this.iv_emoticons_checked.setVisibility(View.INVISIBLE);

    }

    public DismissListener getDismissListener() {
        return dismissListener;
    }

    /**
     * Returns the names ee_1 to ee_getSum in order: 35 gives 35 names, and 0 or less gives an
     * empty list.
     */
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "ee_" + x;

                reslist.add(filename);

        }
        return reslist;

    }

    public RefreshListener getRefreshListener() {
        return refreshListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // A silenced user gets a toast, and nothing is sent, cleared or posted.
                if (MySelfInfo.getInstance().isSilence()) {
                    ToastUtils.show(mContext, "您已被管理员禁言");
                    return;
                }
                String summary = this.mEditTextContent.getText().toString().trim();
                if (!TextUtils.isEmpty(summary)) {
                    int len;
                    try {
                        // The limit counts UTF-8 bytes, not characters. 160 ASCII letters pass; 54
                        // Chinese characters at 3 bytes each make 162 bytes and are rejected,
                        // while 53 (159 bytes) pass. Rejected text stays in the field.
                        len = summary.getBytes("utf8").length;
                        if (len > 160) {
                            Toast.makeText(mContext, "超过了字数限制", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // With the barrage switch visible and checked, the text goes to sendBarrage
                    // and then to sendText as well, so both interface methods receive it.
                    if (this.mSwitchDanmu.getVisibility() == View.VISIBLE && this.mSwitchDanmu.getChecked()) {
                        sendBarrage(summary);
                    }
                    sendText(summary);
                }
                // Also runs for empty or whitespace-only input: EventMessage(7, 0) is posted and
                // the field cleared whether or not anything was sent.
                EventBus.getDefault().post(new EventMessage(7, 0));
                mEditTextContent.setText("");

                break;
            case R.id.iv_emoticons_normal:

                    // Opens the emoji panel and swaps the icons before the keyboard is toggled.
                    iv_emoticons_normal.setVisibility(View.INVISIBLE);
                    iv_emoticons_checked.setVisibility(View.VISIBLE);
                    emojiIconContainer.setVisibility(View.VISIBLE);
                hideKeyboard(v);
                break;
            case R.id.iv_emoticons_checked:
                    iv_emoticons_normal.setVisibility(View.VISIBLE);
                    iv_emoticons_checked.setVisibility(View.INVISIBLE);
                    emojiIconContainer.setVisibility(View.GONE);
                hideKeyboard(v);
                break;
            case R.id.button_back:
                if(dialog==null){
                    return;
                }
                dialog.dismiss();
                dialog.cancel();
                // button_back records the time for the cancel listener's 200 ms check; iv_close
                // below sets 0, a value that check never matches.
                backTime = System.currentTimeMillis();

                break;
            case R.id.iv_close:
                if(dialog==null){
                    return;
                }
                dialog.dismiss();
                dialog.cancel();
                backTime = 0;

                break;
        }
    }


    /**
     * Receives events only between show() and dismissal. States 1 and 2 both re-apply the display
     * width; other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserEvent(EventMessage event) {
        if(dialog==null){
            return;
        }
        int state = event.getState();
        if (state == 1) {
            setDialogWidrh(true);
        } else if (state == 2) {
            setDialogWidrh(false);
        }
    }

    /**
     * content must be non-null whenever the field exists, since its length is used to place the
     * cursor at the end.
     */
    public void setContent(String content) {

        if (this.mEditTextContent != null) {
            this.mEditTextContent.setText(content);
            this.mEditTextContent.setSelection(content.length());
        }

    }

    /**
     * Hiding the switch also turns off the barrage path in onClick, which requires the switch to
     * be visible.
     */
    public void setDanmuEnable(boolean enable) {
        if (enable) {
            this.mSwitchDanmu.setVisibility(View.VISIBLE);
        } else {
            this.mSwitchDanmu.setVisibility(View.GONE);
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setRefreshListener(RefreshListener mRefreshListener) {
        this.refreshListener = mRefreshListener;
    }

    public void show() {

        // Registers only if not already registered, so repeated shows do not register twice.
        if (EventBus.getDefault().isRegistered(this)) {

        } else {
            EventBus.getDefault().register(LiveRoomInputDialog.this);
        }
        if (this.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            setDialogWidrh(true);
        } else {
            setDialogWidrh(false);
        }
        this.dialog.show();
        // Each show starts with the emoji panel closed.
        iv_emoticons_normal.setVisibility(View.VISIBLE);
        iv_emoticons_checked.setVisibility(View.INVISIBLE);
        emojiIconContainer.setVisibility(View.GONE);
    }
    /**
     * Called by the cancel listener when the cancel does not come within 200 ms of backTime.
     */
    interface DismissListener {
        void callBack();
    }

    /**
     * Called by the cancel listener when the cancel comes within 200 ms of backTime.
     */
    interface RefreshListener {
        void callBack();
    }

}
