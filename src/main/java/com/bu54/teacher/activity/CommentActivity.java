/*
 * Lets the user rate a teacher by choosing one of up to three levels, picking tags for that level
 * and typing text, then posts the rating to the CMS server. onCreate reads the teacher id and the
 * optional askId, type, livetype and items extras, builds the views, and then loadPraiseSettings
 * fetches the teacher header and the level list and marks the default level. The shared praise
 * object collects the teacher id, level id, labels and content across level clicks and
 * submitComment, and it is sent as the request body. When items is present, the save goes to a
 * different endpoint and shareCallBack may open a share page. Otherwise saveInfoCallBack sets
 * saveSuccess, so that finish returns the comment text with result code 1001.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.CmsPraiseVO;
import com.bu54.teacher.net.vo.GoodVO;
import com.bu54.teacher.net.vo.PraiseLevelVO;
import com.bu54.teacher.net.vo.PraisePageVO;
import com.bu54.teacher.net.vo.SharesVO;
import com.bu54.teacher.net.vo.TeacherVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.HotkeysView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentActivity extends com.bu54.teacher.activity.BaseActivity implements
        View.OnClickListener {

    private CustomTitle titleBar;

    /**
     * Request body built up over the screen's life: onCreate sets teacherId, the settings load and
     * level clicks set levelId, submitComment fills labels, content, item and praise_type, and
     * finish reads labels, content and levelId back.
     */
    private CmsPraiseVO praise = new CmsPraiseVO();
    private HotkeysView hotkeysView;
    private TextView levelOneView, levelTwoView, levelThreeView;
    private Button commitButton;
    private TextView nameView;
    private TextView schoolView;
    private TextView goodsView;
    private ImageView headImage;
    private EditText contentEdit;
    private TextView lengthView;
    /**
     * Settings reply kept after loadPraiseSettings succeeds; it stays null until then, which the
     * level click handlers and finish both allow for.
     */
    private PraisePageVO praisePage;
    /**
     * askId and type are only checked for being non-null in finish, where together they allow the
     * isFinish flag.
     */
    private String askId;
    private String type;
    /**
     * When non-null, submitComment posts to the confirm endpoint with this value as the item and
     * answers through shareCallBack instead of saveInfoCallBack.
     */
    private String items;
    private String liveType;
    /**
     * Used only for saves made with items; saveSuccess stays false on this path, so finish returns
     * RESULT_OK without the comment text.
     */
    private BaseRequestCallback shareCallBack = new BaseRequestCallback() {

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            // The screen stays open on error, so the user can submit again.
            dismissProgressDialog();
        }

        @Override
        public void onFinshed(int code, Object o) {
            super.onFinshed(code, o);
        }

        @Override
        public void onSuccess(int code, Object o) {
            dismissProgressDialog();
            SharesVO shares = (SharesVO) o;
            // With no share data the screen closes with RESULT_OK and shows no success toast.
            if (shares == null) {
                setResult(RESULT_OK);
                finish();
                return;
            }

            // isshow_mark is compared ignoring case; when it is "1", the share page opens with an
            // empty title in place of the toast.
            if ("1".equalsIgnoreCase(shares.getIsshow_mark())) {
                //打开分享页面
                openH5Page("", shares.getShow_shareurlone());

            } else {
                Toast.makeText(com.bu54.teacher.activity.CommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
            }
            setResult(RESULT_OK);
            finish();
        }
    };

    /**
     * 保存评论的回调
     */
    public BaseRequestCallback saveInfoCallBack = new BaseRequestCallback() {

        @Override
        public void onError(int code, String msg) {
            // Only the dialog is closed on error, leaving the typed text in place for another try.
            dismissProgressDialog();
        }

        @Override
        public void onSuccess(int code, Object result) {
            dismissProgressDialog();
            Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_LONG).show();
            // Must be set before finish, because the overridden finish only builds the result
            // Intent when this flag is true.
            saveSuccess = true;
            finish();
        }
    };
    /**
     * Set only by saveInfoCallBack; finish reads it to decide whether to return the comment with
     * code 1001.
     */
    private boolean saveSuccess = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitle must run first: it sets the content view that initViews then searches with
        // findViewById.
        initTitle();
        String teacherId = getIntent().getStringExtra("teacherId");
        askId = getIntent().getStringExtra("askId");
        type = getIntent().getStringExtra("type");
        liveType = getIntent().getStringExtra("livetype");
        items = getIntent().getStringExtra("items");
        // Without a teacher id the screen closes before any view lookup or request, since the
        // settings request needs that id.
        if (teacherId == null) {
            finish();
            return;
        }
        praise.setTeacherId(teacherId);
        initViews();
        // Runs after initViews because its callback writes into the views found there.
        loadPraiseSettings();
    }

    private void initViews() {
        hotkeysView = (HotkeysView) findViewById(R.id.hv);
        hotkeysView.setMultiSelectMode();
        hotkeysView.setShowMultiLine();
        levelOneView = (TextView) findViewById(R.id.rb_1);
        levelTwoView = (TextView) findViewById(R.id.rb_2);
        levelThreeView = (TextView) findViewById(R.id.rb_3);
        commitButton = (Button) findViewById(R.id.bt_commit);
        nameView = (TextView) findViewById(R.id.tv_name);
        schoolView = (TextView) findViewById(R.id.tv_school);
        goodsView = (TextView) findViewById(R.id.tv_long);
        headImage = (ImageView) findViewById(R.id.iv_head);
        contentEdit = (EditText) findViewById(R.id.et_content);
        contentEdit.setHint("请输入评价");
        lengthView = (TextView) findViewById(R.id.tv_length);
        commitButton.setOnClickListener(this);
        levelOneView.setOnClickListener(this);
        levelTwoView.setOnClickListener(this);
        levelThreeView.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Recomputed on each change as 200 minus the current length, e.g. 150 typed
                // characters show 50 remaining.
                if (arg0 != null)
                    lengthView.setText("剩余" + (200 - arg0.length()) + "字");
            }
        });
    }


    private void openH5Page(String title, String url) {
        Intent intent_forum = new Intent(CommentActivity.this, H5MainActivity.class);

        intent_forum.putExtra(H5MainActivity.FLAG_TITLE_FILED, title);
        intent_forum.putExtra(H5MainActivity.FLAG_URL_FILED, url);
        intent_forum.putExtra("isOneActivity", true);

        startActivity(intent_forum);
    }

    private boolean containsSpecialChars(String str) {
        // The lookahead needs a printable ASCII character (0x21 to 0x7e), and the class then
        // consumes one character that is not a letter or digit. With matches() the whole text must
        // be that single character, so "!" returns true, while "a!" and empty text return false.
        String regEx = "((?=[\\x21-\\x7e]+)[^A-Za-z0-9])";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    private void initTitle() {
        // The chat_comment_view layout is placed inside the custom title bar, and the bar's left
        // area is wired to onClick, where it closes the screen.
        titleBar = new CustomTitle(this, 5);
        titleBar.getleftlay().setOnClickListener(this);
        titleBar.setTitleText("评价");
        titleBar.setContentLayout(R.layout.chat_comment_view);
        setContentView(titleBar.getMViewGroup());
    }

    private void loadPraiseSettings() {
        showProgressDialog(false, false);
        ZJsonRequest request = ZJsonRequest.getDefault();
        // The request body is only the teacher id string.
        request.setData(praise.getTeacherId());
        HttpUtils_2.httpPost(CommentActivity.this, "consult/getpraisesettings",
                HttpUtils_2.SERVER_ADDRESS_CMS, request,
                new BaseRequestCallback() {

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        dismissProgressDialog();
                        // A failed settings load closes the screen, since no levels or teacher
                        // header can be shown.
                        finish();
                    }

                    @Override
                    public void onFinshed(int code, Object o) {
                        super.onFinshed(code, o);
                    }

                    @Override
                    public void onSuccess(int code, Object o) {
                        if (o != null) {
                            praisePage = (PraisePageVO) o;
                            if (praisePage != null) {

                                TeacherVO teacher = praisePage.getTeacherInfo();
                                if (teacher != null) {
                                    // The gender-based default image is set first and is replaced
                                    // by the head URL image when one is given.
                                    ImageUtil.setDefaultImage(headImage, teacher.getGenderStr());
                                    if (teacher.getHeadUrl() != null) {
                                        ImageLoader.getInstance(CommentActivity.this).DisplayImage(
                                                teacher.getHeadUrl(), headImage);
                                    }
                                    nameView.setText(teacher.getName());
                                    String schoolName = teacher.getSchoolName() == null ? "" : teacher.getSchoolName();
                                    // School names longer than 10 characters are cut to their
                                    // first 10 plus "...", e.g. a 12-character name keeps 10
                                    // characters and gains the dots.
                                    if (schoolName.length() > 10) {
                                        schoolName = schoolName.substring(0, 10) + "...";
                                    }
                                    // Two spaces separate the school name from the famous tag; a
                                    // missing value becomes empty text.
                                    String titleText = schoolName + "  " + (teacher.getFamousTag() == null ? "" : teacher.getFamousTag());
                                    schoolView.setText(titleText);

                                    List<GoodVO> goods = teacher.getMostGoods();
                                    if (goods != null) {
                                        StringBuffer goodsStr = new StringBuffer("");
                                        for (GoodVO good : goods) {
                                            goodsStr.append(good.getGoodName()).append("、");
                                        }
                                        // Each goods name is followed by 、, so the last character
                                        // is dropped, e.g. A、B、 becomes A、B; an empty list leaves
                                        // the view's text unchanged.
                                        if (goodsStr.length() > 0) {
                                            goodsView.setText(goodsStr.substring(0, goodsStr.length() - 1));
                                        }

                                    }
                                }
                                List<PraiseLevelVO> levels = praisePage.getPraiseLevelList();
                                if (levels != null) {
                                    int size = levels.size();
                                    // Only the first three levels are used, because there are only
                                    // three level views; any further levels are ignored.
                                    if (levels.size() > 3) {
                                        size = 3;
                                    }
                                    PraiseLevelVO one;
                                    for (int i = 0; i < size; i++) {
                                        one = levels.get(i);
                                        switch (i) {
                                            case 0:
                                                levelOneView.setText(one.getLevelName());
                                                // The level whose isDefault is "1" becomes selected
                                                // and supplies the tags and level id. If several are
                                                // marked, the later index overwrites the tags and
                                                // id, while each marked view stays selected.
                                                if ("1".equals(one.getIsDefault())) {
                                                    hotkeysView.setKeywords(one.getPraiseTags());
                                                    praise.setLevelId(one.getLevelId());
                                                }
                                                levelOneView.setSelected("1".equals(one.getIsDefault()));
                                                break;

                                            case 1:
                                                levelTwoView.setText(one.getLevelName());
                                                levelTwoView.setSelected("1".equals(one.getIsDefault()));
                                                if ("1".equals(one.getIsDefault())) {
                                                    hotkeysView.setKeywords(one.getPraiseTags());
                                                    praise.setLevelId(one.getLevelId());
                                                }
                                                break;
                                            case 2:
                                                levelThreeView.setText(one.getLevelName());
                                                levelThreeView.setSelected("1".equals(one.getIsDefault()));
                                                if ("1".equals(one.getIsDefault())) {
                                                    hotkeysView.setKeywords(one.getPraiseTags());
                                                    praise.setLevelId(one.getLevelId());
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                        // The dialog is closed even when the reply is null, so the screen stays
                        // usable with empty views.
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        // When no keyword is selected, praiseLabels is reset to "", so an empty selection sends no
        // labels.
        ArrayList<String> selectKeywords = hotkeysView.getSelectKeywords();
        StringBuffer label = new StringBuffer("");
        for (String keyword : selectKeywords) {
            label.append(keyword).append(",");
        }

        // The trailing comma is removed, e.g. keywords A and B give A,B.
        if (label.length() > 0) {
            praise.setPraiseLabels(label.substring(0, label.length() - 1));
        } else {
            praise.setPraiseLabels("");
        }
        String val = contentEdit.getText().toString();
        // Either labels or text is required; text alone, labels alone or both pass this check.
        if ((val == null || val.equals(""))
                && (praise.getPraiseLabels() == null || "".equals(praise.getPraiseLabels()))) {
            Toast.makeText(com.bu54.teacher.activity.CommentActivity.this, "请选择标签或者输入评论内容",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs after the empty check, so empty text with labels passes straight on to the account
        // check.
        if (containsSpecialChars(val)) {
            Toast.makeText(com.bu54.teacher.activity.CommentActivity.this, "评论内容不能包含特殊字符",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // With no account in GlobalCache, the submit stops without a message or a request.
        if (GlobalCache.getInstance().getAccount() == null) {
            return;
        }
        if (val != null) {
            praise.setPraiseContent(val);
        } else {
            praise.setPraiseContent("");
        }

        String url = "consult/praise/save";
        // items picks both the endpoint here and the callback below, so the two must stay in step.
        if (items != null) {
            url = "consult/makesure/praise/save";
            praise.setItem(items);
        }
        // praise_type is set only for a non-empty livetype extra; otherwise it is left unset.
        if (!TextUtils.isEmpty(liveType)) {
            praise.setPraise_type(liveType);
        }
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(praise);
        showProgressDialog();
        HttpUtils_2.httpPost(CommentActivity.this, url, HttpUtils_2.SERVER_ADDRESS_CMS, request,
                items != null ? shareCallBack : saveInfoCallBack);
    }

    @Override
    public void finish() {
        // Only the saveInfoCallBack path builds this result; closing by the back area or after a
        // share save goes straight to super.finish.
        if (saveSuccess) {
            Intent data = new Intent();
            // Labels and content are joined with a full-width comma when both are present, e.g.
            // labels A,B and content good give A,B，good; otherwise whichever one is present is
            // used.
            String con = (praise.getPraiseLabels() != null && !"".equals(praise.getPraiseLabels())) ?
                    ((praise.getPraiseContent() != null && !"".equals(praise.getPraiseContent())) ?
                            (praise.getPraiseLabels() + "，" + praise.getPraiseContent()) :
                            (praise.getPraiseLabels())) :
                    (praise.getPraiseContent());
            data.putExtra("content", con);
            //选中第三个评价等级时告知调用方结束
            List<PraiseLevelVO> levels = praisePage != null ? praisePage.getPraiseLevelList() : null;
            // The flag also needs the askId and type extras and a loaded list with at least three
            // levels; levelId is compared by value with the third level's id.
            if (askId != null && type != null && levels != null && levels.size() > 2
                    && praise.getLevelId() != null && praise.getLevelId().equals(levels.get(2).getLevelId())) {
                data.putExtra("isFinish", true);
            }
            // Code 1001 is used here, which differs from the RESULT_OK set on the share path.
            setResult(1001, data);
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Clicks for which Util.quickClick() returns true are dropped, including those on commit
        // and the back area.
        if (Util.quickClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.bt_commit:
                submitComment();
                break;
            case R.id.rb_1:
                // Labels are cleared because the tag set changes with the level; submitComment
                // rebuilds them from the hotkeys selection in any case.
                praise.setPraiseLabels("");
                // If the settings have not loaded or fewer levels came back, the exception is
                // caught. levelId, the keywords and the view selection then all keep their
                // previous values.
                try {
                    praise.setLevelId(praisePage.getPraiseLevelList().get(0).getLevelId());
                    hotkeysView.setKeywords(praisePage.getPraiseLevelList().get(0).getPraiseTags());
                    levelOneView.setSelected(true);
                    levelTwoView.setSelected(false);
                    levelThreeView.setSelected(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rb_2:
                // Same steps as the first level, using index 1 of the level list.
                praise.setPraiseLabels("");
                try {
                    praise.setLevelId(praisePage.getPraiseLevelList().get(1).getLevelId());
                    hotkeysView.setKeywords(praisePage.getPraiseLevelList().get(1).getPraiseTags());
                    levelOneView.setSelected(false);
                    levelTwoView.setSelected(true);
                    levelThreeView.setSelected(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rb_3:
                // Same steps as the first level, using index 2, the level that finish checks for
                // isFinish.
                praise.setPraiseLabels("");
                try {
                    praise.setLevelId(praisePage.getPraiseLevelList().get(2).getLevelId());
                    hotkeysView.setKeywords(praisePage.getPraiseLevelList().get(2).getPraiseTags());
                    levelOneView.setSelected(false);
                    levelTwoView.setSelected(false);
                    levelThreeView.setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
