/*
 * Shows an ArticleListFragment in the layout_content container beneath a title bar titled "文章",
 * whose left area closes the screen.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bu54.teacher.fragment.ArticleListFragment;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.view.CustomTitle;

public class ArticleListActivity extends BaseActivity {

	private CustomTitle titleBar;

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 5);
		titleBar.setContentLayout(R.layout.activity_student_class_list);
		setContentView(titleBar.getMViewGroup());
		titleBar.getleftlay().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArticleListActivity.this.finish();
			}
		});
		titleBar.setTitleText("文章");

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment fragment = new ArticleListFragment();
		// Replace swaps out any fragment already in the container, so only one article list is
		// shown there.
		transaction.replace(R.id.layout_content, fragment);
		transaction.commit();
	}

}
