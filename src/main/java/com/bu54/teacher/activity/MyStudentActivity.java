/*
 * Hosts MyStudentFragment under a titled frame. onCreate wraps activity_student_class_list in
 * CustomTitle, sets the title and back action, and replaces layout_content with a new
 * MyStudentFragment in a committed transaction.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bu54.teacher.fragment.MyStudentFragment;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.view.CustomTitle;

public class MyStudentActivity extends BaseActivity {

	private CustomTitle titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 5);
		titleBar.setContentLayout(R.layout.activity_student_class_list);
		setContentView(titleBar.getMViewGroup());
		initContent();
	}

	private void initContent() {
		titleBar.setTitleText("我的学生");
		titleBar.getleftlay().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyStudentActivity.this.finish();
			}
		});
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		// replace removes any fragment already in layout_content, for example one restored after
		// recreation, so only the new instance remains.
		transaction.replace(R.id.layout_content, new MyStudentFragment());
		transaction.commit();

	}

	@Override
	public void finish() {
		super.finish();
	}
}
