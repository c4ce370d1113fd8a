/*
 * Lets a teacher pick up to three personal tags from a grid of tags loaded from the local metadata
 * database. Tags named in the incoming comma-separated "selfAssessment" extra start out checked.
 * Each tag is a map holding its display "text" and a boolean "tag" flag. The grid adapter and
 * selectedList share the same map objects, so a flag flipped through one is seen by the other. On
 * confirm the chosen texts are joined with commas and returned at once when the unrequest extra is
 * true; otherwise they are posted to the server and returned only after a successful reply.
 */
package com.bu54.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.bu54.teacher.adapter.TeacherEvaluationGridViewAdapter;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.db.MetaTeacherTag;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.TeacherSelfAssessmentRequest;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.BuProcessDialog;
import com.bu54.teacher.view.CustomTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TeacherEvaluationActivity extends BaseActivity {
	private List<Map<String, Object>> allTags;
	/**
	 * Holds the chosen maps in click order, so index 0 is always the oldest pick.
	 */
	private List<Map<String, Object>> selectedList = new ArrayList<>();// 选中的标签最多可选3个
	/**
	 * Comma-separated tag text that is read from the intent in onCreate, rebuilt on confirm, then
	 * sent to the server and handed back as the result.
	 */
	private String selectedText;

	private TeacherEvaluationGridViewAdapter adapter;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			int selectedNum = selectedList.size();
			// 一、只能最多选中3个标签
			if (selectedNum == 3) {
				// With three already chosen, only a click on one of those three gets through, so
				// that it can be unchecked; any other tag shows a toast and changes nothing.
				boolean match = false;
				for (Map<String, Object> map : selectedList) {
					if (map.get("text").equals(
							allTags.get(position).get("text"))) {
						match = true;
						break;
					}
				}
				if (match == false) {
					Toast.makeText(TeacherEvaluationActivity.this, "最多可选3个",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// ****************没有超过3个标签 下列方法操作*************************

			// 切换view和flag
			TeacherEvaluationGridViewAdapter.ViewHolder vh = (TeacherEvaluationGridViewAdapter.ViewHolder) view
					.getTag();
			// The checkbox is toggled first and its new state is then copied into the tag's map,
			// which keeps the view and the data in step.
			vh.checkbox.toggle();

			// 解决gridview item乱跳问题 + 数据标签列表中标记是否选中
			Map<String, Object> map = allTags.get(position);
			map.put("tag", vh.checkbox.isChecked());
			if (vh.checkbox.isChecked()) {
				selectedList.add(map);// 如果被选中加入到选中列表中
			} else {
				selectedList.remove(map);// 反之，移除
			}

			// Removing the map and re-inserting it at its own index keeps the list's order and
			// length unchanged.
			int index = allTags.indexOf(map);
			allTags.remove(index);
			allTags.add(index, map);

			// 三、如果选中的标签列表查过3个就覆盖前面的
			if (selectedList.size() >= 4) {
				// Once four picks are held, the oldest one is unchecked and dropped so that three
				// remain; for example, picks A, B, C, D leave B, C, D.
				Map<String, Object> removedMap = selectedList.get(0);
				removedMap.put("tag", false);
				index = allTags.indexOf(removedMap);
				allTags.remove(index);
				allTags.add(index, removedMap);
				selectedList.remove(0);
			}
			// Hands the updated flags to the adapter so every cell redraws from the data.
			adapter.setData(allTags);
		}

	};
	private BuProcessDialog progressDialog7;
	private CustomTitle titleBar;
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View view) {
			switch (view.getId()) {
			case R.id.ab_standard_leftlay:
				finish();
				break;
			case R.id.ab_standard_rightlay:
				// Joins the picks in order, adding a comma after each text that differs from the
				// last pick's text; for example, A, B, C becomes "A,B,C".
				StringBuffer content = new StringBuffer();
				for(Map<String, Object> selectedMap : selectedList) {
					String text = (String) selectedMap.get("text");
					String tmp = (String) selectedList.get(selectedList.size() - 1).get("text");
					content.append(text);
					if (!text.equals(tmp)) {
						content.append(",");
					}
				}
				
				selectedText = content.toString();
				// An empty selection shows a toast and keeps the screen open.
				if(!TextUtils.isEmpty(selectedText)){
					// When the caller passed unrequest=true, the text is handed back immediately
					// with no network call.
					if(getIntent().hasExtra(EXTRA_UNREQUEST) && getIntent().getBooleanExtra(EXTRA_UNREQUEST, false)){
						setResult(Activity.RESULT_OK, new Intent().putExtra("selfAssessment", selectedText));
						finish();
					}else{
						// The dialog is kept in a field so the request callback can dismiss it.
						progressDialog7 = BuProcessDialog
								.showDialog(TeacherEvaluationActivity.this);
						submitSelfAssessment();
					}
				}else{
					Toast.makeText(TeacherEvaluationActivity.this, "标签不能为空", Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
		}
	};
	
	public static final String EXTRA_UNREQUEST = "unrequest";

	private void initTitleBar() {
		titleBar.setTitleText("个人标签");
		titleBar.getleftlay().setOnClickListener(clickListener);
		titleBar.getrightlay().setOnClickListener(clickListener);
		titleBar.getrightlay().setVisibility(View.VISIBLE);
		titleBar.setRightText("确定");
	}

	private void initGridView() {
		GridView gridView = (GridView) findViewById(R.id.gridview);
		adapter = new TeacherEvaluationGridViewAdapter(this, allTags);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 提交个人标签
	 */
	private void submitSelfAssessment() {
		// Sends the current account's user id and the joined tag text as the request body; the
		// reply goes to requestCallback.
		TeacherSelfAssessmentRequest tsar = new TeacherSelfAssessmentRequest();
		tsar.setUserId(String.valueOf(GlobalCache.getInstance().getAccount()
				.getUserId()));
		tsar.setSelfAssessment(selectedText);

		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(tsar);
		HttpUtils_2.httpPost(this, "api/teacher/selfAssessment/edit", request,
				requestCallback);
	}

	/**
	 * onFinshed dismisses and clears the progress dialog. onSuccess returns selectedText under
	 * "selfAssessment" and closes the screen. Errors go to the base callback, so the screen stays
	 * open.
	 */
	private BaseRequestCallback requestCallback = new BaseRequestCallback() {

		@Override
		public void onFinshed(int statusCode, Object result) {
			super.onFinshed(statusCode, result);
			if (progressDialog7 != null) {
				progressDialog7.cancel();
				progressDialog7 = null;
			}
		}

		@Override
		public void onSuccess(int status_code, Object result) {
			Toast.makeText(TeacherEvaluationActivity.this, "修改成功",
					Toast.LENGTH_SHORT).show();
			setResult(Activity.RESULT_OK, new Intent().putExtra(
					"selfAssessment", selectedText));
			finish();
		}

		@Override
		public void onError(int status_code, String err_msg) {
			super.onError(status_code, err_msg);
		}
	};

	/**
	 * 根据已有的标签文本，在标签列表中标记选中项并加入选中列表
	 * 
	 * @param allTagList2
	 * @return
	 */
	private List<Map<String, Object>> applySelected(
			List<Map<String, Object>> allTagList2) {
		// Builds a probe map {tag=false, text} for each saved text, and HashMap equality matches
		// it against an unchecked grid entry with the same text. On a hit the probe replaces that
		// entry and joins selectedList, so both lists hold one shared object. A text repeated in
		// the input matches only once, because the entry's flag is already true, and texts not in
		// the grid are skipped.
		if (!TextUtils.isEmpty(selectedText)) {
			for (String selectedTag : selectedText.split(",")) {
				Map<String, Object> map = new HashMap<>();
				map.put("tag", false);
				map.put("text", selectedTag);
				int index = allTagList2.indexOf(map);
				if (index != -1) {
					map.put("tag", true);
					selectedList.add(map);
					allTagList2.remove(index);
					allTagList2.add(index, map);
				}
			}
		}
		return allTagList2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 7);
		titleBar.setContentLayout(R.layout.teacher_evaluation);
		setContentView(titleBar.getMViewGroup());
		// Must be read before loadTags, which uses it to pre-check tags.
		selectedText = getIntent().getStringExtra("selfAssessment");
		allTags = loadTags();// 初始化所有的标签
		initTitleBar();
		initGridView();// 完成标签选择功能
	}

	private List<Map<String, Object>> loadTags() {
		List<MetaTeacherTag> allFamousTag = MetaDbManager.getInstance(this)
				.getTeacherTag();
		// With no tags in the database this returns null instead of an empty list.
		if (allFamousTag.size() == 0) {
			return null;
		}

		// Each database tag becomes an unchecked map, in database order, before the saved
		// selection is applied.
		List<Map<String, Object>> allTagList = new LinkedList<Map<String, Object>>();
		for (MetaTeacherTag f : allFamousTag) {
			Map<String, Object> map = new HashMap<>();
			map.put("tag", false);// 表示此标签没有选中
			map.put("text", f.getTag_name());
			allTagList.add(map);
		}

		return applySelected(allTagList);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears both lists; the null check covers allTags when no tags were loaded.
		if (allTags != null) {
			allTags.clear();
		}
		if (selectedList != null) {
			selectedList.clear();
		}
	}

}
