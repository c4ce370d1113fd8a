/*
 * Shows a bottom-anchored dialog that walks the user down a server-side tree of majors, one list
 * per level, and ends on a title picked from a major that has no children. Each list pick fires a
 * request, and the response replaces the list contents, is saved in the tag slot for the current
 * level and advances currentShowTVid, while the picked name is written on the tab at that index.
 * Tabs tv2 to tv6 reopen the saved lists, and the trailing choose tab reopens the latest one. The
 * dialog is shown by the first successful top-level response, not by the caller. Confirm passes
 * the last major and title to MyDialogListener.
 */
package com.bu54.teacher.custom;

import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.adapter.InstitutionsAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.MajorNewVO;
import com.bu54.teacher.net.vo.MajorRequest;
import com.bu54.teacher.net.vo.TitleVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class MyChooseMajorDialog implements View.OnClickListener {
    /**
     * Receives the final pick on confirm, so it must be set before the user can confirm.
     */
    public MyDialogListener mDLListener;
    private BaseActivity mContext;
    private CustomDialog dialog;
    private LinearLayout view;
    private TextView tvTitle, tvCancle, tvConfirm, tvBottomCancle;
    private RelativeLayout tvTopLayout;
    private LinearLayout llCustom;

    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tvChoose;
    private RelativeLayout rlTabChoose;
    /**
     * Holds tv1 to tv6 in level order, so an index taken from currentShowTVid maps straight to a
     * tab.
     */
    private ArrayList<TextView> tList = new ArrayList<TextView>();
    private ListView myListView;

    /**
     * Current level: the index of the tab that the next pick labels and of the tag slot that the
     * next fetched list fills.
     */
    private int currentShowTVid = 0;
    private InstitutionsAdapter mAdapter;
    /**
     * tag1 to tag5 hold the lists shown at levels 0 to 4, filled by setTagArra; tab tv(n+1)
     * reopens tag n.
     */
    private Object tag1, tag2, tag3, tag4, tag5;
    /**
     * Lets only the first successful major response show the dialog; cancleD resets it.
     */
    private boolean isFirst = true;

    private int majorTopId;
    private int majorLowId;

    /**
     * The last major and title picked, passed together on confirm.
     */
    private MajorNewVO lastMajorNew;
    private TitleVO lastTilte;
    private String fromType;
    public MyChooseMajorDialog(BaseActivity context, MyDialogListener DLListener) {
        this.mContext = context;
        setMyDLListener(DLListener);
        initView();
    }

    public MyChooseMajorDialog(BaseActivity context, MyDialogListener DLListener, String fromType) {
        this.mContext = context;
        this.fromType = fromType;
        setMyDLListener(DLListener);
        initView();
    }
    /**
     * Tears the dialog down and drops the reference; only initView creates a dialog, so this
     * instance cannot be shown again afterwards.
     */
    private void cancleD() {
        isFirst = true;
        if (dialog != null) {
            dialog.cancel();
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Dispatches on the kind of object. Null starts the top-level fetch. A major fetches its child
     * majors, or its titles when it has none. A title ends the walk, and a list is only
     * redisplayed.
     */
    private void initTabAndListView(Object object) {
        if (object != null) {
            if (object instanceof MajorNewVO) {
                MajorNewVO majorNew = (MajorNewVO) object;
                lastMajorNew = majorNew;
                if ("2".equals(majorNew.getIsHaveChild())) {
                    // majorTopId is set by a pick that has children at the top level, or by the
                    // first such pick.
                    if (majorTopId == 0 || currentShowTVid <= 1) {
                        majorTopId = majorNew.getMajorId();
                    }
                    majorLowId = majorNew.getMajorId();
                    requestMajor(majorTopId, majorLowId);
                } else {
                    String majorId = ""+majorNew.getMajorId();
                    requestTitle(majorId);
                }
                // Runs before the asynchronous response arrives, so the name lands on the tab of
                // the current level; the callback advances the level afterwards.
                showGoneTextView(currentShowTVid, majorNew, true);
                // Keeps the choose tab visible, which blocks confirm until a title is picked.
                rlTabChoose.setVisibility(View.VISIBLE);
            } else if (object instanceof TitleVO) {
                TitleVO tilte = (TitleVO) object;
                lastTilte = tilte;
                showGoneTextView(currentShowTVid, tilte, true);
                // Hiding the choose tab is the signal onClick checks before it allows confirm.
                rlTabChoose.setVisibility(View.INVISIBLE);
            } else if (object instanceof List) {
                List<MajorNewVO> majorlist = (List<MajorNewVO>) object;
                // Redisplay only: setList is false, so neither the tag slot nor the level changes.
                showGoneTextView(currentShowTVid, majorlist, false);
            }
        } else {
            requestMajor(0, 0);

        }
    }

    /**
     * Builds the view tree and starts the first fetch through initVolue. It then wraps the view in
     * a CustomDialog anchored to the bottom at full screen width, without showing it.
     */
    private void initView() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);

        view = (LinearLayout) View.inflate(mContext, R.layout.my_choose_diglog,
                null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        tvBottomCancle = (TextView) view.findViewById(R.id.tv_bottom_cancle);
        tvTopLayout = (RelativeLayout) view.findViewById(R.id.tv_top);
        llCustom = (LinearLayout) view.findViewById(R.id.ll_custom);
        tvCancle.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvBottomCancle.setOnClickListener(this);
        builder.setUmengShow("zhuanyejibie_enter");
        builder.setUmengDismiss("zhuanyejibie_back");
        // Must run before builder.setContentView, because it adds the list layout into llCustom
        // inside view.
        initVolue();
        builder.setContentView(view);
        dialog = builder.create();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);

        window.setGravity(Gravity.BOTTOM);

        // 获取对话框当前的参数值
        Display d = mContext.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Display.getWidth gives the screen width in pixels, so the dialog spans the screen from
        // edge to edge.
        p.width = d.getWidth();
        window.setAttributes(p); // 设置生效


        dialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Inflates the tab row and list into llCustom, wires tab and item clicks, and starts the
     * top-level request through initTabAndListView(null).
     */
    private void initVolue() {
        tvTopLayout.setVisibility(View.VISIBLE);
        tvBottomCancle.setVisibility(View.GONE);
        LinearLayout view = (LinearLayout) View.inflate(mContext,
                R.layout.my_choose_diglog_lv, null);
        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        tv5 = (TextView) view.findViewById(R.id.tv5);
        tv6 = (TextView) view.findViewById(R.id.tv6);
        rlTabChoose = (RelativeLayout) view.findViewById(R.id.rl_tab_choose);
        tvChoose = (TextView) view.findViewById(R.id.tv_choose);
        View viewLine=view.findViewById(R.id.view_line);

        // tvChoose must be bound first, because the width is measured with its paint.
        setLineWidth(viewLine);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv6.setOnClickListener(this);
        rlTabChoose.setOnClickListener(this);

        tList.add(tv1);
        tList.add(tv2);
        tList.add(tv3);
        tList.add(tv4);
        tList.add(tv5);
        tList.add(tv6);
        myListView = (ListView) view.findViewById(R.id.listview);
        mAdapter = new InstitutionsAdapter(mContext);
        myListView.setAdapter(mAdapter);
        tvTitle.setText("请选择类型");
        myListView.setOnItemClickListener(itemListener);

        llCustom.addView(view);
        // A null object leads to requestMajor(0, 0), which asks for the top-level list.
        initTabAndListView(null);
    }

    /**
     * isMajorLoding drops a new request while one is in flight; majorCallBack.onFinshed clears it
     * and closes the progress dialog.
     */
    private void requestMajor(int topId,int lowId) {
        if (!isMajorLoding) {
            isMajorLoding = true;
            mContext.showProgressDialog();
            ZJsonRequest request = ZJsonRequest.getDefault();
            MajorRequest p = new MajorRequest();
            p.setMajorTopId(topId);
            p.setMajorLowId(lowId);
            request.setData(p);
            HttpUtils_2.httpPost(mContext, "auth/xinban/major/list",
                    HttpUtils_2.SERVER_ADDRESS_CMS,
                    request, majorCallBack);
        }
    }

    private void requestTitle(String majorId) {
        if (!isTitleLoding) {
            isTitleLoding = true;
            mContext.showProgressDialog();
            ZJsonRequest request = ZJsonRequest.getDefault();
            request.setData(majorId);
            // Marks the payload as a plain String, unlike the MajorRequest object sent for majors.
            request.setObjId("String");
            HttpUtils_2.httpPost(mContext, "auth/xinban/title/list",
                    HttpUtils_2.SERVER_ADDRESS_CMS,
                    request, titleCallBack);
        }
    }

    private boolean isMajorLoding = false;

    /**
     * On a non-empty list it shows the list, saves it for the current level, advances the level
     * and keeps it on the choose tab; empty or non-list results change nothing.
     */
    private final BaseRequestCallback majorCallBack = new BaseRequestCallback() {
        @Override
        public void onFinshed(int rc, Object result) {
            super.onFinshed(rc, result);
            mContext.dismissProgressDialog();
            isMajorLoding = false;
        }

        public void onSuccess(int rc, Object result) {
            if (result != null && result instanceof List) {
                List<MajorNewVO> majorlist = (List<MajorNewVO>) result;
                if (!Util.isNullOrEmpty(majorlist)) {
                    mAdapter.setmList(majorlist);
                    showGoneTextView(currentShowTVid, majorlist, true);
                    rlTabChoose.setTag(majorlist);
                    // Only the top-level response arrives with isFirst set: that list is kept on
                    // tv1 for redisplay, and the dialog is shown for the first time.
                    if (isFirst) {
                        tv1.setTag(majorlist);
                        dialog.show();
                        isFirst = false;
                    }
                }
            }
        }
    };

    private boolean isTitleLoding = false;

    /**
     * Handles results like majorCallBack but never shows the dialog; the list cast is unchecked,
     * so its elements are told apart only by the instanceof tests in initTabAndListView.
     */
    private final BaseRequestCallback titleCallBack = new BaseRequestCallback() {
        @Override
        public void onFinshed(int rc, Object result) {
            super.onFinshed(rc, result);
            mContext.dismissProgressDialog();
            isTitleLoding = false;
        }

        public void onSuccess(int rc, Object result) {
            if (result != null && result instanceof List) {
                List<MajorNewVO> majorlist = (List<MajorNewVO>) result;
                if (!Util.isNullOrEmpty(majorlist)) {
                    showGoneTextView(currentShowTVid, majorlist, true);
                    rlTabChoose.setTag(majorlist);
                }
            }
        }
    };

    /**
     * Sizes the underline to the text width: a measured 41.6 px gives (int)(41.6 + 0.5) = 42 px,
     * drawn 1 dp high, 10 dp from the left, at the bottom.
     */
    private void setLineWidth(View viewLine) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, Util.dip2px(mContext, 1.0F));
        float textWidth=getTextWidth(tvChoose,"请选择");
        int width=(int) (textWidth+0.5);
        lp.width=width;
        lp.setMargins(Util.dip2px(mContext, 10.0F),0,0,0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewLine.setLayoutParams(lp);
    }

    /**
     * Maps levels 0 to 4 onto tag1 to tag5; level 5 or higher is not stored, so the sixth tab has
     * no saved list.
     */
    private void setTagArra(int currentShowTVid, Object object) {
        switch (currentShowTVid) {
            case 0:
                tag1 = object;
                break;
            case 1:
                tag2 = object;
                break;
            case 2:
                tag3 = object;
                break;
            case 3:
                tag4 = object;
                break;
            case 4:
                tag5 = object;
                break;
            default:
                break;
        }
    }

    /**
     * A list replaces the adapter data and, if setList is true, is also saved and advances the
     * level. A major hides the tab at clickId and every tab after it, then relabels that tab, so a
     * new pick at a shallower level drops the deeper tabs. A title only relabels its tab and hides
     * nothing.
     */
    private void showGoneTextView(int clickId, Object object, boolean setList) {
        if (object instanceof List) {
            List<MajorNewVO> list = (List<MajorNewVO>) object;
            mAdapter.setmList(list);
            if (setList) {
                setTagArra(clickId, object);
                currentShowTVid++;
            }
        } else if (object instanceof MajorNewVO) {

            MajorNewVO majorNew = (MajorNewVO) object;
            for (int i = clickId; i < tList.size(); i++) {
                tList.get(i).setVisibility(View.GONE);
            }
            // clickId can reach 6 after five saved levels; the guard then skips the label.
            if (tList.size() > clickId) {
                tList.get(clickId).setText(majorNew.getMajorName());
                tList.get(clickId).setVisibility(View.VISIBLE);
            }
        } else if (object instanceof TitleVO) {
            TitleVO title = (TitleVO) object;
            if (tList.size() > clickId) {
                tList.get(clickId).setText(title.getTitleName());
                tList.get(clickId).setVisibility(View.VISIBLE);
            }
        }
    }

    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Drops taps that come too soon after the previous one.
            if (Util.quickClick()) return;
            Object clickObj = mAdapter.getItem(position);
            initTabAndListView(clickObj);
        }
    };

    // 获取指定字符串的宽度
    public float getTextWidth(TextView view, String str) {
        Rect bounds = new Rect();
        // Returns the width of the text's bounding box in pixels, measured with the view's own
        // paint and text size.
        view.getPaint().getTextBounds(str, 0, str.length(), bounds);
        return bounds.width();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
            case R.id.tv_bottom_cancle:
                cancleD();
                break;
            case R.id.tv_confirm:
                // Confirm is allowed only after a title pick, which sets the choose tab to
                // INVISIBLE.
                if (View.INVISIBLE!=rlTabChoose.getVisibility()){
                    ToastUtils.show(mContext,"请继续选择");
                    return;
                }
                mDLListener.changeDialogMajor(lastMajorNew, lastTilte);
                cancleD();
                break;
            // Example: after the top list (tag1), a pick of A and A's child list (tag2), tapping
            // tv2 sets level 1 and shows tag1, the list A came from; a new pick there relabels tv2
            // and hides tv3 onward.
            case R.id.tv1:
                currentShowTVid = 0;
                // tv1's tag is the top-level list, so this goes through the list branch and only
                // redisplays it.
                initTabAndListView(tv1.getTag());
                break;
            case R.id.tv2:
                currentShowTVid = 1;
                showGoneTextView(currentShowTVid, tag1, false);

                break;
            case R.id.tv3:
                currentShowTVid = 2;
                showGoneTextView(currentShowTVid, tag2, false);

                break;
            case R.id.tv4:
                currentShowTVid = 3;
                showGoneTextView(currentShowTVid, tag3, false);

                break;
            case R.id.tv5:
                currentShowTVid = 4;
                showGoneTextView(currentShowTVid, tag4, false);

                break;
            case R.id.tv6:
                currentShowTVid = 5;
                showGoneTextView(currentShowTVid, tag5, false);

                break;
            case R.id.rl_tab_choose:
                // Moves to the level after the last visible tab and shows the latest fetched list;
                // if no tab is visible, the level stays as it was.
                for (int i = 0; i < tList.size(); i++) {
                    if (tList.get(i).getVisibility() == View.VISIBLE) {
                        currentShowTVid = i + 1;
                    }
                }
                List<MajorNewVO> listMajorNew = (List<MajorNewVO>) rlTabChoose.getTag();
                showGoneTextView(currentShowTVid, listMajorNew, false);
                break;
            default:
                break;
        }
    }

    public void setMyDLListener(MyDialogListener DLListener) {
        this.mDLListener = DLListener;
    }
}
