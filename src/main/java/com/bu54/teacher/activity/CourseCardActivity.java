/*
 * Shows the teacher's course list by placing a CourseCardFragment into the content container of a
 * custom title layout. Analytics events are logged when the screen opens and when it finishes.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bu54.teacher.fragment.CourseCardFragment;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.view.CustomTitle;
import com.umeng.analytics.MobclickAgent;

public class CourseCardActivity extends BaseActivity{

	CourseCardFragment cardFragment;
	private CustomTitle customTitle;

	@Override
	public void finish() {
		MobclickAgent.onEvent(CourseCardActivity.this, "kechengbiao_back");
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		MobclickAgent.onEvent(CourseCardActivity.this, "kechengbiao_enter");
		customTitle = new CustomTitle(CourseCardActivity.this,7);
		customTitle.setTitleText("我的课程");
		customTitle.getleftlay().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		customTitle.setContentLayout(R.layout.activity_student_class_list);
		setContentView(customTitle.getMViewGroup());
		// setContentView must come first so that the layout_content container exists for the
		// fragment replace.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transcation = fragmentManager.beginTransaction();
		cardFragment = new CourseCardFragment();
		transcation.replace(R.id.layout_content, cardFragment);
		transcation.commit();
	}
	
}
