/*
 * Lets a teacher choose one famous-teacher tag. The tag comes either from a single checked quick
 * tag in a grid loaded from the local metadata database, or from custom text typed on a separate
 * edit screen. Tags are maps with "text" and a boolean "tag" flag, shared between the grid adapter
 * and selectedList. The incoming "famoustag" extra pre-checks a matching quick tag or, if none
 * matches, fills the edit box. A grid click clears the box, opening the editor unchecks the grid,
 * and on confirm any box text wins over the grid choice and is returned as "famoustag".
 */
package com.bu54.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.adapter.TeacherEvaluationGridViewAdapter;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.FamousTeacherTagSVO;
import com.bu54.teacher.view.ClearEditText;
import com.bu54.teacher.view.CustomTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TeacherFamousTagActivity extends BaseActivity implements
		View.OnClickListener {
	// 名师标签
	private List<Map<String, Object>> allTags;
	private List<Map<String, Object>> selectedList = new ArrayList<>();
	private String famousTagText;
	private String inputText;
	/**
	 * Set once any saved text matches a quick tag; it decides whether the saved text is shown as
	 * custom input instead.
	 */
	private boolean hasMatch = false;

	private ClearEditText editText;
	private GridView gridView;
	private RelativeLayout editLayout;
	
	private CustomTitle titleBar;
	
	private TeacherEvaluationGridViewAdapter adapter;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// Picking a quick tag empties the custom box, so the box cannot override this pick on
			// confirm.
			inputText = editText.getText().toString().trim();
			if (!TextUtils.isEmpty(inputText)) {// 如果编辑框里面有内容，则清空
				editText.setText("");
			}

			// 切换view和flag
			TeacherEvaluationGridViewAdapter.ViewHolder vh = (TeacherEvaluationGridViewAdapter.ViewHolder) view
					.getTag();
			vh.checkbox.toggle();

			// 解决gridview item乱跳问题 + 数据标签列表中标记是否选中
			Map<String, Object> map = allTags.get(position);
			map.put("tag", vh.checkbox.isChecked());
			if (vh.checkbox.isChecked()) {
				selectedList.add(map);// 如果被选中加入到选中列表中
			} else {
				selectedList.remove(map);// 反之，移除
			}

			int index = allTags.indexOf(map);
			allTags.remove(index);
			allTags.add(index, map);

			// 如果选中的标签超过1个就覆盖前面的
			if (selectedList.size() >= 2) {
				Map<String, Object> removedMap = selectedList.get(0);
				removedMap.put("tag", false);
				index = allTags.indexOf(removedMap);
				allTags.remove(index);
				allTags.add(index, removedMap);
				selectedList.remove(0);
			}
			adapter.setData(allTags);
		}

	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View view) {
			// Both title buttons reach finish() after the switch, but only the right one sets a
			// result first; any other id returns without closing.
			switch (view.getId()) {
			case R.id.ab_standard_leftlay:
				break;
			case R.id.ab_standard_rightlay:

				StringBuffer content = new StringBuffer();
				for(Map<String, Object> selectedMap : selectedList) {
					String text = (String) selectedMap.get("text");
					String tmp = (String) selectedList.get(selectedList.size() - 1).get("text");
					content.append(text);
					if (!text.equals(tmp)) {
						content.append(",");
					}
				}
				famousTagText = content.toString();

				// Non-empty custom text replaces the grid choice in the result.
				if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
					famousTagText = editText.getText().toString().trim();
				}

				setResult(Activity.RESULT_OK, new Intent().putExtra(
						"famoustag", famousTagText));

				break;
			default:
				return;
			}
			finish();
		}

	};

	private List<Map<String, Object>> applySelected(
			List<Map<String, Object>> allTagList2) {
		// Each saved text is looked up with a probe map {tag=false, text}, which HashMap equality
		// matches to an unchecked grid entry with the same text. On a hit the probe replaces that
		// entry and joins selectedList.
		if (!TextUtils.isEmpty(famousTagText)) {
			for (String selectedTag : famousTagText.split(",")) {
				Map<String, Object> map = new HashMap<>();
				map.put("tag", false);
				map.put("text", selectedTag);
				int index = allTagList2.indexOf(map);
				if (index != -1) {
					hasMatch = true;
					map.put("tag", true);
					selectedList.add(map);
					allTagList2.remove(index);
					allTagList2.add(index, map);
				}
			}

			// 不是快捷标签时，作为自定义标签显示在编辑框里
			if (!hasMatch) {
				((ClearEditText) this.findViewById(R.id.edittext_content)).setText(famousTagText);
			}
		}
		return allTagList2;
	}

	private void initTitleBar() {
		titleBar.setTitleText("名师标签");
		titleBar.getleftlay().setOnClickListener(clickListener);
		titleBar.getrightlay().setOnClickListener(clickListener);
		titleBar.getrightlay().setVisibility(View.VISIBLE);
		titleBar.setRightText("确定");
	}

	private void initViews() {
		TextView textView = (TextView) this.findViewById(R.id.text_notice);
		textView.setText("快捷标签");

		gridView = (GridView) findViewById(R.id.gridview);
		editLayout = (RelativeLayout) findViewById(R.id.relative_edit);
		editLayout.setVisibility(View.VISIBLE);
		editText = (ClearEditText) this.findViewById(R.id.edittext_content);
		adapter = new TeacherEvaluationGridViewAdapter(this,
				allTags);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);

		editText.setOnClickListener(this);
		editLayout.setOnClickListener(this);
	}

	private List<Map<String, Object>> loadAllTags() {
		List<FamousTeacherTagSVO> allFamousTag = MetaDbManager.getInstance(this)
				.getTeacherFamousTag();
		// With no tags in the database this returns null, which onClick checks before reloading.
		if (allFamousTag.size() == 0) {
			return null;
		}

		List<Map<String, Object>> allTagList = new LinkedList<Map<String, Object>>();
		for (FamousTeacherTagSVO f : allFamousTag) {
			Map<String, Object> map = new HashMap<>();
			map.put("tag", false);// 表示此标签没有选中
			map.put("text", f.getName());
			allTagList.add(map);
		}

		return applySelected(allTagList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles the result of the custom-tag editor started from onClick; an empty returned text
		// leaves the box as it was.
		if (1001 == requestCode) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				String content = data.getStringExtra("content");
				if (!TextUtils.isEmpty(content)) {
					editText.setText(data.getStringExtra("content"));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edittext_content:
		case R.id.relative_edit:
			// Clears famousTagText and reloads the tags, so the grid comes back with nothing
			// checked before the editor opens.
			if (allTags != null) {
				famousTagText = null;
				selectedList.clear();
				allTags = loadAllTags();
				adapter.setData(allTags);
			}
			// The current box text is passed in bundle "b" so the editor starts from it.
			String content = editText.getText().toString().trim();
			Intent intent = new Intent(this, NickNameEditActivity.class);
			Bundle b = new Bundle();
			b.putString("title", "自定义名师标签");
			b.putString("hint", "请输入名师标签");
			b.putString("content", content);
			intent.putExtra("b", b);
			startActivityForResult(intent, 1001);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 7);
		titleBar.setContentLayout(R.layout.teacher_evaluation);
		// The content view must be set before loadAllTags, because applySelected may
		// look up the edit box.
		setContentView(titleBar.getMViewGroup());
		// Must be read before loadAllTags, which uses it to pre-check a tag or fill the edit box.
		famousTagText = getIntent().getStringExtra("famoustag");
		allTags = loadAllTags();
		initViews();
		initTitleBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears both lists; allTags may be null when no tags were loaded.
		if (allTags != null) {
			allTags.clear();
		}
		if (selectedList != null) {
			selectedList.clear();
		}
	}
}
