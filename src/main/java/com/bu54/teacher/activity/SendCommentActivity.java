/*
 * Lets the logged-in user write and post a comment on the article whose id arrives in the
 * "article_id" intent extra. onCreate wires the title bar's submit action to submitComment and
 * shows a live remaining-character count. submitComment builds an ArticleCommentVO and posts it to
 * the CMS server. saveInfoCallBack then closes the progress dialog and closes the screen only when
 * the server answers "success".
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ArticleCommentVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomTitle;

public class SendCommentActivity extends BaseActivity {
	private CustomTitle titleBar;
	private EditText contentEdit;
	private TextView lengthText;
	/**
	 * Taken from the launching intent; it is sent as given, so it is null if the extra was not
	 * supplied.
	 */
	private String articleId;

	private void submitComment() {

		String commentText = contentEdit.getText().toString();
		// Blank input is rejected with a toast before any request is built.
		if (commentText == null || commentText.equals("")) {
			Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// With no logged-in account there is no commentor id, and the method returns without any
		// message.
		if (GlobalCache.getInstance().getAccount() == null) {
			return;
		}
		ArticleCommentVO vo = new ArticleCommentVO();
		vo.setArticleId(articleId);
		vo.setCommentorId(GlobalCache.getInstance().getAccount().getUserId()+"");
		vo.setCommentContent(commentText);
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(vo);
		showProgressDialog();
		// Unlike the other posts in these activities, this overload passes
		// HttpUtils_2.SERVER_ADDRESS_CMS, so the path is resolved against the CMS server address.
		HttpUtils_2.httpPost(SendCommentActivity.this,
				"article/comment/save",
				HttpUtils_2.SERVER_ADDRESS_CMS, request, saveInfoCallBack);
		
	}

	public BaseRequestCallback saveInfoCallBack = new BaseRequestCallback() {

		@Override
		public void onSuccess(int returnCode, Object msg) {
			dismissProgressDialog();
			// A null reply ends here after the dialog is dismissed, with neither the success nor
			// the failure toast.
			if (msg == null) {
				return;
			}

			String result = (String) msg;
			// Only the exact string "success" counts as saved and closes the screen; any other
			// reply shows the failure toast and keeps the text for another try.
			if ("success".equals(result)) {
				Toast.makeText(getApplicationContext(), "评论成功",
						Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "评论失败",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onError(int returnCode, String msg) {
			dismissProgressDialog();
			Toast.makeText(SendCommentActivity.this, msg, Toast.LENGTH_SHORT)
					.show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		titleBar = new CustomTitle(this, 5);
		titleBar.setContentLayout(R.layout.feedback_view);

		setContentView(titleBar.getMViewGroup());
		articleId = this.getIntent().getStringExtra("article_id");

		contentEdit = (EditText) this.findViewById(R.id.et_content);
		contentEdit.setHint("请输入内容");
		lengthText = (TextView) this.findViewById(R.id.tv_length);
		titleBar.getleftlay().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setTitleText("发表评论");

		titleBar.setRightText("提交");
		titleBar.setRightTextSize(14);

		titleBar.getrightlay().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						submitComment();
					}
				});

		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null)
					lengthText.setText("剩余" + (200 - s.length()) + "字");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}
