/*
 * Loads the signed-in teacher's teaching-achievement images and lists them. onCreate builds the
 * frame, title and list container, then requestAchievements posts the user id with
 * requestCallback. When onSuccess gets a non-empty list, it passes it to showAchievements, which
 * inflates one row per item. Each row then opens CertificateBigPicActivity with every image as
 * JSON plus that row's position. onFinshed closes the progress dialog whatever the outcome.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.TeachAchieveImgSVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学成果
 *
 */
public class AchievementsActivity extends BaseActivity {
	private CustomTitle titleBar;
	private LinearLayout educationLayout;

	private BaseRequestCallback requestCallback = new BaseRequestCallback() {

		@Override
		public void onFinshed(int code, Object rsp) {
			super.onFinshed(code, rsp);
			// This closes the progress dialog opened in requestAchievements.
			dismissProgressDialog();
		}

		@Override
		public void onSuccess(int code, Object rsp) {
			// A response that is null, not a List or empty leaves the current rows untouched.
			if (rsp == null||(!(rsp instanceof List))) {
				return;
			}
			final List<TeachAchieveImgSVO> achievements = (List<TeachAchieveImgSVO>)rsp;
			if (Util.isNullOrEmpty(achievements)) {
				return;
			}
			showAchievements(achievements);
		}
	};

	private void initTitle() {
		titleBar.setTitleText("教学成果");
		titleBar.getleftlay().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AchievementsActivity.this.finish();
			}
		});
	}

	private void showAchievements(final List<TeachAchieveImgSVO> achievements) {
		// Clearing first means a repeated response replaces the rows instead of appending to them.
		educationLayout.removeAllViews();
		for(int i = 0; i < achievements.size(); i++) {
			View view = View.inflate(this, R.layout.teacher_allresult_item,
					null);
			// Only the first row hides its view element, so every later row shows it.
			if(i == 0) {
				view.findViewById(R.id.view).setVisibility(View.GONE);
			}
			ImageView imageView = (ImageView)view.findViewById(R.id.image_result);
			TextView textContent = (TextView)view.findViewById(R.id.text_content);
			view.findViewById(R.id.view_de).setVisibility(View.GONE);
			textContent.setText(achievements.get(i).getTitle());
			// The image is loaded through the shared ImageLoader into this row's ImageView.
			ImageLoader.getInstance(this).DisplayImage(false, achievements.get(i).getUrl_new(), imageView);
			educationLayout.addView(view);

			// Each child opens the big picture viewer at its own position
			for(int j = 0; j < educationLayout.getChildCount(); j++) {
				// This inner loop runs after each addition and re-registers listeners on every
				// child so far. Each listener captures its own copy of j, so tapping the third row
				// sends moveto 2. With three items, listeners are set 1+2+3 = 6 times, and each
				// child keeps the same index.
				final int index = j;
				educationLayout.getChildAt(j).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Util.isNullOrEmpty(achievements)) {
							return;
						}
						Intent intent = new Intent(AchievementsActivity.this,
								CertificateBigPicActivity.class);
						intent.putExtra("moveto", index);
						// The JSON is built at tap time from the whole list, so the viewer can
						// page through every image.
						intent.putExtra("images", buildImagesJson(achievements));
						intent.putExtra("title", "教学成果");
						startActivity(intent);
					}
				});

			}
		}
	}

	private String buildImagesJson(List<TeachAchieveImgSVO> vos) {
		// A null or empty list yields an empty string rather than "[]".
		if (vos == null || vos.size() == 0) {
			return "";
		}
		JSONArray jsonArray = new JSONArray();
		for(TeachAchieveImgSVO vo: vos) {
			JSONObject jsonObject = new JSONObject();
			try {
				// putOpt skips null values. An entry whose JSON step throws is only logged and is
				// left out of the array.
				jsonObject.putOpt("image", vo.getUrl_new());
				jsonObject.putOpt("title", "");
				jsonObject.putOpt("desc", vo.getTitle());
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				LogUtil.d(e.getMessage());
			}

		}
		return jsonArray.toString();
	}

	private void initViews() {
		findViewById(R.id.notice_linearLayout).setVisibility(View.GONE);
		findViewById(R.id.btn_add_eduction).setVisibility(View.GONE);
		educationLayout = (LinearLayout) findViewById(R.id.addview_education);

	}

	private void requestAchievements() {
		showProgressDialog();
		Account account = GlobalCache.getInstance().getAccount();
		// With no account, or a user id of 0, no request is sent, so the dialog must be closed
		// here because no callback will run.
		if (account == null || account.getUserId() == 0) {
			dismissProgressDialog();
			return;
		}
		ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
		// The user id is sent as a string, and the object id is "String".
		zJsonRequest.setData(String.valueOf(account.getUserId()));
		zJsonRequest.setObjId("String");

		HttpUtils_2.httpPost(this, "api/teacher/second/teacher/teachachieveimg/byuserid",
				zJsonRequest, requestCallback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 7);
		titleBar.setContentLayout(R.layout.edution_edit);
		setContentView(titleBar.getMViewGroup());
		initTitle();
		initViews();
		// initViews must run before the request so educationLayout is set when the
		// response arrives.
		requestAchievements();
	}

}
