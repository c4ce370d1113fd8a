/*
 * Lets a teacher pick one school stage and one subject, then returns both to the caller. onCreate
 * reads the incoming "stage subject" name, the codes and the graduate flag. It then builds the
 * views, highlights the stage named in the extras and loads that stage's subjects from the local
 * metadata database. Stage buttons reload the subject grid using their code from gradeCodes.
 * Checking a subject rebuilds the grid from subjectName, so only rows with that name stay checked.
 * The confirm action checks gradeCode and subjectCode before sending all four values back with
 * RESULT_OK.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.bu54.teacher.adapter.TeacherEvaluationGridViewAdapter;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.db.MetaSubject_type;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.MyGridView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SubjectSelectActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitle customTitle;

    private Button primaryButton;
    private Button middleButton;
    private Button highButton;
    private MyGridView subjectGridView;
    private CheckBox graduateCheckBox;

    private String stageName;
    private String subjectName;
    private String gradeCode;
    private String subjectCode;
    /**
     * Index 0 goes with the primary button, 1 with the middle one and 2 with the high one;
     * highlightStage and onClick both rely on these positions.
     */
    private String[] gradeCodes = {"100606", "200303", "300303"};

    private List<MetaSubject_type> subjectTypes;
    /**
     * Each row map holds "tag", a Boolean checked state, and "text", the subject name; the adapter
     * is built on this same list.
     */
    private List<Map<String, Object>> subjectItems = new LinkedList<>();
    private TeacherEvaluationGridViewAdapter subjectAdapter;

    /**
     * After a stage is chosen only its flag is true, and a button whose flag is already set
     * ignores the press, so the grid is not reloaded.
     */
    private boolean primarySelected = false;
    private boolean middleSelected = false;
    private boolean highSelected = false;
    /**
     * Holds "1" or "0"; it sets the graduate checkbox in initViews and is rewritten from that
     * checkbox on confirm.
     */
    private String finishClassFlag = "0";

    private void initTitleBar() {
        customTitle.setTitleText("所授课程");
        customTitle.getrightlay().setVisibility(View.VISIBLE);
        customTitle.getleftlay().setOnClickListener(this);
        customTitle.getrightlay().setOnClickListener(this);
        customTitle.setRightText("确定");
    }

    /**
     * Replaces subjectTypes with the subjects stored for the grade code, then rebuilds the grid
     * rows from them.
     */
    private void loadSubjects(String gradeId) {
        subjectTypes = MetaDbManager.getInstance(this).getSubject_typeByGrade(gradeId);
        refreshSubjectList();
    }

    private void initViews() {
        primaryButton = (Button) findViewById(R.id.rabtn_primary);
        middleButton = (Button) findViewById(R.id.rabtn_middle);
        highButton = (Button) findViewById(R.id.rabtn_high);
        middleButton.setOnClickListener(this);
        primaryButton.setOnClickListener(this);
        highButton.setOnClickListener(this);

        subjectGridView = (MyGridView) findViewById(R.id.gridview_subject);
        graduateCheckBox = (CheckBox) findViewById(R.id.checkbox_biyeban);
        subjectGridView.setOnItemClickListener(itemClickListener);
        subjectAdapter = new TeacherEvaluationGridViewAdapter(this, subjectItems);
        subjectGridView.setAdapter(subjectAdapter);
        // finishClassFlag must already hold the extra at this point, so readExtras has to run
        // before initViews.
        graduateCheckBox.setChecked("1".equals(finishClassFlag) ? true : false);
    }

    private void readExtras() {
        Intent intent = getIntent();
        String gradeSubjectName = intent.getStringExtra("grade_subject_name");
        // The value is expected as stage and subject separated by one space; "X Y" gives stageName
        // X and subjectName Y, while a value with no space leaves subjectName unset.
        String[] array = gradeSubjectName.split(" ");
        if (!Util.isNullOrEmpty(array)) {
            stageName = array[0];
            if (array.length > 1) {
                subjectName = array[1];
            }
        }
        // This grade code is replaced in highlightStage when the stage name matches one of the
        // three known stages.
        gradeCode = intent.getStringExtra("gradeCode");
        subjectCode = intent.getStringExtra("subjectCode");
        String flag = intent.getStringExtra("is_finish_class");
        if (!TextUtils.isEmpty(flag)) {
            finishClassFlag = flag;
        }
    }

    /**
     * Matches the stage name from the extras against the three stage labels, then sets that
     * button's flag, grade code and highlighted style. An empty or unknown name leaves every
     * button plain and keeps the incoming gradeCode.
     */
    private void highlightStage() {
        if (TextUtils.isEmpty(stageName)) {
            return;
        }
        if (stageName.equals("小学")) {
            gradeCode = gradeCodes[0];
            primarySelected = true;
            primaryButton.setTextColor(getResources().getColor(R.color.line_green_color));
            primaryButton.setBackgroundResource(R.drawable.shape_background_press_subject);
        } else if (stageName.equals("初中")) {
            gradeCode = gradeCodes[1];
            middleSelected = true;
            middleButton.setTextColor(getResources().getColor(R.color.line_green_color));
            middleButton.setBackgroundResource(R.drawable.shape_background_press_subject);
        } else if (stageName.equals("高中")) {
            gradeCode = gradeCodes[2];
            highSelected = true;
            highButton.setTextColor(getResources().getColor(R.color.line_green_color));
            highButton.setBackgroundResource(R.drawable.shape_background_press_subject);
        }
    }

    /**
     * Rebuilds the rows from subjectTypes and checks each row whose name equals subjectName. When
     * no row matches, the subject name and code are cleared, so a later confirm asks for a
     * subject. For example, after switching to a stage whose list lacks the chosen subject,
     * subjectCode becomes empty. A null or empty list returns before anything changes.
     */
    private void refreshSubjectList() {
        if (Util.isNullOrEmpty(subjectTypes)) {
            return;
        }
        subjectItems.clear();
        boolean reset = true;
        for (MetaSubject_type subjectType : subjectTypes) {
            Map<String, Object> item = new HashMap<>();
            String typeName = subjectType.getSubjectname();
            // Matching is by name, so a subjectCode from the extras survives only when its name
            // appears in the loaded list.
            if (!TextUtils.isEmpty(subjectName) && (subjectName.equals(typeName))) {
                item.put("tag", true);
                reset = false;
            } else {
                item.put("tag", false);
            }
            item.put("text", subjectType.getSubjectname());
            subjectItems.add(item);
        }
        if (reset) {
            subjectName = "";
            subjectCode = "";
        }
        subjectAdapter.setData(subjectItems);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped row's holder is read from the view tag, so the checkbox toggled is the
            // one shown in that row.
            TeacherEvaluationGridViewAdapter.ViewHolder holder = (TeacherEvaluationGridViewAdapter.ViewHolder) view.getTag();
            holder.checkbox.toggle();
            // Code and name are taken when the checkbox ended up checked and cleared otherwise.
            // Only a checked result rebuilds the grid.
            subjectCode = holder.checkbox.isChecked() ? subjectTypes.get(position).getSubjectcode() : "";
            subjectName = holder.checkbox.isChecked() ? subjectTypes.get(position).getSubjectname() : "";
            subjectItems.get(position).put("tag", holder.checkbox.isChecked());
            if (holder.checkbox.isChecked()) {
                refreshSubjectList();
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.ab_standard_rightlay:
                // Grade is checked before subject, so with neither chosen only the grade prompt
                // appears.
                if (TextUtils.isEmpty(gradeCode)) {
                    Toast.makeText(this, "请选择年级", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(subjectCode)) {
                    Toast.makeText(this, "请选择科目", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent i = new Intent();
                // Written in the "stage subject" form that readExtras splits on
                // entry.
                i.putExtra("grade_subject_name", stageName + " " + subjectName);
                i.putExtra("gradeCode", gradeCode);
                i.putExtra("subjectCode", subjectCode);
                // The flag is read from the checkbox at confirm time, so a change made on screen
                // overrides the value passed in.
                finishClassFlag = graduateCheckBox.isChecked() ? "1" : "0";
                i.putExtra("is_finish_class", finishClassFlag);
                setResult(RESULT_OK, i);
                finish();
                break;
            case R.id.rabtn_primary:
                if (primarySelected) {
                    return;
                }
                primarySelected = true;
                middleSelected = false;
                highSelected = false;
                gradeCode = gradeCodes[0];
                // Reloading may clear the chosen subject through refreshSubjectList when its name
                // is missing from this stage's list.
                loadSubjects(gradeCodes[0]);
                // The primary stage forces the graduate box checked and locks it; the other two
                // stages check it but leave it editable.
                graduateCheckBox.setChecked(true);
                graduateCheckBox.setEnabled(false);
                // The stage name is taken from the button label and becomes the first half of the
                // name returned on confirm.
                stageName = primaryButton.getText().toString();
                primaryButton.setTextColor(getResources().getColor(R.color.line_green_color));
                middleButton.setTextColor(getResources().getColor(R.color.text_color_black));
                highButton.setTextColor(getResources().getColor(R.color.text_color_black));
                primaryButton.setBackgroundResource(R.drawable.shape_background_press_subject);
                middleButton.setBackgroundResource(R.drawable.shape_background_normal_subject);
                highButton.setBackgroundResource(R.drawable.shape_background_normal_subject);
                break;
            case R.id.rabtn_middle:
                if(middleSelected) {
                    return;
                }
                primarySelected = false;
                middleSelected = true;
                highSelected = false;
                gradeCode = gradeCodes[1];
                loadSubjects(gradeCodes[1]);
                graduateCheckBox.setChecked(true);
                graduateCheckBox.setEnabled(true);
                stageName = middleButton.getText().toString();
                primaryButton.setTextColor(getResources().getColor(R.color.text_color_black));
                middleButton.setTextColor(getResources().getColor(R.color.line_green_color));
                highButton.setTextColor(getResources().getColor(R.color.text_color_black));
                middleButton.setBackgroundResource(R.drawable.shape_background_press_subject);
                primaryButton.setBackgroundResource(R.drawable.shape_background_normal_subject);
                highButton.setBackgroundResource(R.drawable.shape_background_normal_subject);
                break;
            case R.id.rabtn_high:
                if (highSelected) {
                    return;
                }
                primarySelected = false;
                highSelected = true;
                middleSelected = false;
                gradeCode = gradeCodes[2];
                loadSubjects(gradeCodes[2]);
                graduateCheckBox.setChecked(true);
                graduateCheckBox.setEnabled(true);
                stageName = highButton.getText().toString();
                primaryButton.setTextColor(getResources().getColor(R.color.text_color_black));
                middleButton.setTextColor(getResources().getColor(R.color.text_color_black));
                highButton.setTextColor(getResources().getColor(R.color.line_green_color));
                highButton.setBackgroundResource(R.drawable.shape_background_press_subject);
                middleButton.setBackgroundResource(R.drawable.shape_background_normal_subject);
                primaryButton.setBackgroundResource(R.drawable.shape_background_normal_subject);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        customTitle = new CustomTitle(this, 7);
        customTitle.setContentLayout(R.layout.activity_subject_select);
        setContentView(customTitle.getMViewGroup());

        initTitleBar();
        // Extras are read before initViews, which needs finishClassFlag, and highlightStage runs
        // after initViews because it styles the buttons found there.
        readExtras();
        initViews();
        highlightStage();

        // Uses gradeCode as left by highlightStage, or the value from the extras when the stage
        // name was not recognised.
        loadSubjects(gradeCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
