/*
 * Builds one teaching-plan entry, a title plus courses picked from a unit's course list, and
 * returns it to the caller as a PlanItemVO with RESULT_OK. onCreate reads an optional CourseVO
 * under "info" and sets up the views. It then prefills from a "PlanItem" extra, which can start a
 * course request straight away. The grade, version and volume are chosen in one child screen
 * (request code 1001) and the unit in another (1002). A new unit resets the count and reloads
 * courses through requestCourses, whose callback turns each CourseVO into a row map with
 * "CourseVO", "HistorySelect" and "Select" keys. selectedCount follows the adapter's selection
 * through the CountChange callback, the popup of chosen rows and each reload, and it drives the
 * count button's label.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.adapter.CourseTreeSelectAdapter;
import com.bu54.teacher.adapter.TeachPlanCourseAdapter;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.CourseVO;
import com.bu54.teacher.net.vo.PlanItemVO;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TeachPlanAddStep1Activity extends BaseActivity implements View.OnClickListener {
    private CustomTitle customTitle;

    private Button countButton;
    private TeachPlanCourseAdapter courseAdapter;
    private ListView listView;
    private TextView subjectText;
    private TextView contentText;
    private EditText titleEdit;
    private CourseVO courseInfo;
    private PlanItemVO planItem;
    /**
     * Tracks how many rows the adapter has selected and is written into countButton's label
     * whenever it changes here.
     */
    private int selectedCount;
    /**
     * Ids are held as strings; readExtras converts numeric ids with + "", and the child screens
     * return them as string extras.
     */
    private String gradeId;
    private String volumeId;
    private String versionId;
    private String unitId;
    /**
     * Course ids picked earlier, read from "SelectedJiangYiList"; rows with a matching id are
     * marked "HistorySelect" when courses load.
     */
    private ArrayList<Integer> historyIds;

    public static final String EXTRA_GRADEID = "gradeId";
    public static final String EXTRA_VERSIONID = "versionId";
    public static final String EXTRA_VOLUMEID = "volumeId";
    public static final String EXTRA_UNITID = "unitId";
    public static final String EXTRA_GRADENAME = "gradeName";
    public static final String EXTRA_VERSIONNAME = "versionName";
    public static final String EXTRA_VOLUMENAME = "volumeName";
    public static final String EXTRA_UNITNAME = "unitName";

    /**
     * The course adapter calls this with true when a row is selected and false when one is
     * deselected; the activity moves selectedCount by one each time.
     */
    public interface CountChange {
        void select(boolean isAdd);
    }


    /**
     * Sums the measured height of every row the adapter produces, measuring each row with an
     * unspecified size. Dividers are not counted, and a list with no adapter measures 0. For
     * example, three rows of 80 px give 240.
     */
    private int measureListHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        return totalHeight;
    }

    /**
     * Carries the current grade, version and volume ids to a child screen; the unit screen also
     * gets unitId, which the caller adds.
     */
    private Intent createStepIntent(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(EXTRA_GRADEID, gradeId);
        intent.putExtra(EXTRA_VERSIONID, versionId);
        intent.putExtra(EXTRA_VOLUMEID, volumeId);
        return intent;
    }

    /**
     * Reuses the PlanItemVO passed in, when there was one, so only its courses and teachName are
     * replaced; each selected row must hold its course under "CourseVO".
     */
    private PlanItemVO buildPlanItem(String title, List<Map<String, Object>> data) {
        ArrayList<CourseVO> courses = new ArrayList<>();
        for (Map<String, Object> item : data) {
            courses.add((CourseVO) item.get("CourseVO"));
        }
        if (planItem == null) {
            planItem = new PlanItemVO();
        }
        planItem.courses = courses;
        planItem.teachName = title;
        return planItem;
    }

    private void initTitleBar() {
        customTitle.setTitleText("添加教学内容");
        customTitle.getleftlay().setOnClickListener(this);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        titleEdit = (EditText) findViewById(R.id.edittext_title);
        subjectText = (TextView) findViewById(R.id.textview_subject);
        contentText = (TextView) findViewById(R.id.textview_content);
        countButton = (Button) findViewById(R.id.button_count);
        findViewById(R.id.layout_subject).setOnClickListener(this);
        findViewById(R.id.layout_content).setOnClickListener(this);
        findViewById(R.id.button_next).setOnClickListener(this);
        countButton.setOnClickListener(this);
        courseAdapter = new TeachPlanCourseAdapter(this);
        // Each adapter toggle moves the count by one and refreshes the label; two selections and
        // one deselection, starting from 0, leave a count of 1.
        courseAdapter.setSeletCountCallBack(new CountChange() {
            @Override
            public void select(boolean isAdd) {
                if (isAdd) {
                    selectedCount++;
                } else {
                    selectedCount--;
                }
                countButton.setText("已选" + selectedCount + "个内容");
            }
        });
        listView.setAdapter(courseAdapter);
        listView.setOnItemClickListener(courseAdapter);
    }

    /**
     * Must run after initViews, because it writes into the title and label views. It
     * must also run after courseInfo is read, since it falls back on it.
     */
    private void readExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("PlanItem")) {
            planItem = (PlanItemVO) intent.getSerializableExtra("PlanItem");
            if (planItem == null) {
                return;
            }
            if (!TextUtils.isEmpty(planItem.teachName)) {
                titleEdit.setText(planItem.teachName);
                titleEdit.setSelection(planItem.teachName.length());
            }
            if (!Util.isNullOrEmpty(planItem.courses)) {
                CourseVO course = planItem.courses.get(0);
                if (course != null) {
                    // The first course alone supplies the ids and labels shown for the whole
                    // screen.
                    gradeId = course.getGradeId() + "";
                    versionId = course.getVersionId() + "";
                    volumeId = course.getVolumeId() + "";
                    unitId = course.getUnitId() + "";
                    String gradeName = course.getGradeName();
                    String versionName = course.getVersionName();
                    String volumeName = course.getVolumeName();
                    String unitName = course.getUnitName();
                    subjectText.setText(gradeName + "-" + versionName + "-" + volumeName);
                    contentText.setText(unitName);
                }
            } else if (courseInfo != null) {
                gradeId = courseInfo.getGradeId() + "";
                versionId = courseInfo.getVersionId() + "";
                volumeId = courseInfo.getVolumeId() + "";
                unitId = courseInfo.getUnitId() + "";
                String gradeName = courseInfo.getGradeName();
                String versionName = courseInfo.getVersionName();
                String volumeName = courseInfo.getVolumeName();
                String unitName = courseInfo.getUnitName();
                subjectText.setText(gradeName + "-" + versionName + "-" + volumeName);
                contentText.setText(unitName);
            }
            // Courses are requested here only when a unit id was found, either from the plan's
            // first course or from courseInfo.
            if (!TextUtils.isEmpty(unitId)) {
                requestCourses();
            }
        }
        if (intent.hasExtra("SelectedJiangYiList")) {
            historyIds = (ArrayList<Integer>) intent.getSerializableExtra("SelectedJiangYiList");
        }
    }

    /**
     * Needs a non-empty trimmed title and at least one selected row, checked in that order, with a
     * toast for the first one missing. When both are present it returns the plan and closes.
     */
    private void submitPlan() {
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请填写标题", Toast.LENGTH_SHORT).show();
            return;
        }
        List<Map<String, Object>> data = courseAdapter.getSeleted();
        if (Util.isNullOrEmpty(data)) {
            Toast.makeText(this, "请选择课程", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("PlanItem", buildPlanItem(title, data));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Shows the selected rows in a bottom dialog sized to its content but no taller than
     * maxHeight.
     */
    private void showSelectedPopup() {
        View view = View.inflate(this, R.layout.layout_popupwindow_addteaching, null);
        RelativeLayout layout_top = (RelativeLayout) view.findViewById(R.id.layout_top);
        RelativeLayout layout_bottom = (RelativeLayout) view.findViewById(R.id.layout_bottom);
        final TextView count = (TextView) view.findViewById(R.id.textview_count);
        TextView close = (TextView) view.findViewById(R.id.textview_close);
        TextView clean = (TextView) view.findViewById(R.id.textview_clean);
        Button buttonNext = (Button) view.findViewById(R.id.button_ok);
        final ListView listView1 = (ListView) view.findViewById(R.id.listview);

        layout_top.measure(0, 0);
        layout_bottom.measure(0, 0);
        final int topHeight = layout_top.getMeasuredHeight();
        final int bottomHeight = layout_bottom.getMeasuredHeight();

        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // The cap is the screen height minus the top of the visible frame, three style_heigth_45
        // heights and one edge_distance_longer margin.
        final int maxHeight = getWindowManager().getDefaultDisplay().getHeight() - (outRect.top + getResources().getDimensionPixelSize(R.dimen.style_heigth_45) * 3 + getResources().getDimensionPixelSize(R.dimen.edge_distance_longer));

        final List<Map<String, Object>> selected = courseAdapter.getSeleted();
        count.setText("已选内容(" + selected.size() + ")");
        listView1.setAdapter(new CourseTreeSelectAdapter(this, selected));

        int listHeight = measureListHeight(listView1);
        // Sheet height is header plus footer plus rows plus 2 px, capped at maxHeight. For
        // example, 100 + 120 + 240 + 2 = 462 stays 462 under a cap of 800, while rows summing to
        // 1000 give 1222, which is cut to 800.
        int all = topHeight + bottomHeight + listHeight + 2;
        final int sheetHeight = all > maxHeight ? maxHeight : all;
        final CustomDialog dialog = new CustomDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(view);
        final Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, sheetHeight);
        window.setWindowAnimations(R.style.bottom_dialog);
        window.setGravity(Gravity.BOTTOM);

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is removed from the adapter's selection before it is dropped from the
                // local list, because selected.get(position) must still find it.
                courseAdapter.removeSelect(selected.get(position));
                selected.remove(position);
                selectedCount--;
                ((CourseTreeSelectAdapter) listView1.getAdapter()).notifyDataSetChanged();
                // The sheet is measured again after each removal so it shrinks with the list,
                // using the same cap as when it opened.
                int listHeight = measureListHeight(listView1) + topHeight + bottomHeight + 2;
                int sheetHeight = listHeight > maxHeight ? maxHeight : listHeight;
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, sheetHeight);
                count.setText("已选内容(" + selected.size() + ")");
                countButton.setText("已选" + selectedCount + "个内容");

                // Removing the last row closes the dialog.
                if ((selected.size() == 0) && (dialog != null) && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((dialog != null) && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((dialog != null) && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Clearing drops every selection in the adapter and zeroes the count in one step
                // rather than row by row.
                courseAdapter.cleanSelect();
                selectedCount = 0;
                countButton.setText("已选" + selectedCount + "个内容");
            }
        });

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((dialog != null) && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The dialog is dismissed first, so if submitPlan rejects the input its toast
                // shows over the page and the activity stays open.
                submitPlan();
            }
        });
    }

    private void requestCourses() {
        // The progress dialog opened here is closed in requestCallback's onFinshed.
        showProgressDialog();
        String objId = unitId;
        ZJsonRequest request = ZJsonRequest.getDefault();
        // append the teacher's subject to the unit id
        Account account = GlobalCache.getInstance().getAccount();
        // With unitId 12 and subject 3 the posted data is "12_3"; with no account or no detail the
        // bare unit id is sent.
        if (account != null) {
            TeacherDetail detail = account.getTeacherDetail();
            if (detail != null) {
                objId += "_" + detail.getSubject();
            }
        }
        request.setData(objId);
        request.setObjId("String");
        HttpUtils_2.httpPost(this, "teachplan/course/ganged/list", HttpUtils_2.SERVER_ADDRESS_TRS, request, requestCallback);
    }

    private final BaseRequestCallback requestCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int taskId, Object vo) {
            // A non-list response returns early and leaves the previous rows in the adapter. An
            // empty list clears them.
            if ((vo == null) || !(vo instanceof List)) {
                return;
            }
            List<CourseVO> list = (List<CourseVO>) vo;
            if (Util.isNullOrEmpty(list)) {
                courseAdapter.setmList(new LinkedList<Map<String, Object>>());
                selectedCount = 0;
                countButton.setText("已选" + selectedCount + "个内容");
                return;
            }
            // Each row starts as neither selected nor previously picked. The two flags are then
            // set by course id: "HistorySelect" when the id is in historyIds, and "Select" when
            // the plan being edited already contains it.
            List<Map<String, Object>> data = new LinkedList<>();
            for (int i = 0; i < list.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("CourseVO", list.get(i));
                map.put("HistorySelect", false);
                map.put("Select", false);
                if (!Util.isNullOrEmpty(historyIds)) {
                    for (Integer id : historyIds) {
                        if (id.intValue() == list.get(i).courseId) {
                            map.put("HistorySelect", true);
                        }
                    }
                }
                if (planItem != null && !Util.isNullOrEmpty(planItem.courses)) {
                    for (CourseVO course : planItem.courses) {
                        if (list.get(i).courseId == course.courseId) {
                            map.put("Select", true);
                        }
                    }
                }
                data.add(map);
            }
            courseAdapter.setmList(data);
            // The count is recomputed from the adapter's own selection after the rows are
            // replaced, not carried over from before the load.
            selectedCount = courseAdapter.getSeleted().size();
            countButton.setText("已选" + selectedCount + "个内容");
        }

        // Closes the progress dialog that requestCourses opened.
        @Override
        public void onFinshed(int taskId, Object vo) {
            super.onFinshed(taskId, vo);
            dismissProgressDialog();
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new grade, version or volume only updates the ids and the label; the unit id and
        // loaded courses stay until a unit is picked again.
        if ((requestCode == 1001) && (resultCode == RESULT_OK) && (data != null)) {
            gradeId = data.getStringExtra(EXTRA_GRADEID);
            versionId = data.getStringExtra(EXTRA_VERSIONID);
            volumeId = data.getStringExtra(EXTRA_VOLUMEID);
            subjectText.setText(data.getStringExtra(EXTRA_GRADENAME) + "-" + data.getStringExtra(EXTRA_VERSIONNAME) + "-" + data.getStringExtra(EXTRA_VOLUMENAME));
        } else if ((requestCode == 1002) && (resultCode == RESULT_OK) && (data != null)) {
            unitId = data.getStringExtra(EXTRA_UNITID);
            contentText.setText(data.getStringExtra(EXTRA_UNITNAME));
            selectedCount = 0;
            requestCourses();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.button_next:
                submitPlan();
                break;
            case R.id.layout_subject:
                startActivityForResult(createStepIntent(TeachPlanGradeActivity.class), 1001);
                break;
            case R.id.layout_content:
                // The unit screen opens only once all three grade-level ids are set; otherwise the
                // user is asked to choose a grade first.
                if (TextUtils.isEmpty(gradeId) || TextUtils.isEmpty(versionId) || TextUtils.isEmpty(volumeId)) {
                    Toast.makeText(this, "请选择年级", Toast.LENGTH_SHORT).show();
                } else {
                    startActivityForResult(createStepIntent(TeachPlanUnitActivity.class).putExtra(EXTRA_UNITID, unitId), 1002);
                }
                break;
            case R.id.button_count:
                // The popup opens only when at least one row is selected.
                if (!Util.isNullOrEmpty(courseAdapter.getSeleted())) {
                    showSelectedPopup();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        customTitle = new CustomTitle(this, 7);
        customTitle.setContentLayout(R.layout.activity_addteaching_step1);
        setContentView(customTitle.getMViewGroup());
        // Read before readExtras, which falls back on it.
        courseInfo = (CourseVO) getIntent().getSerializableExtra("info");
        initTitleBar();
        initViews();
        readExtras();
    }
}
