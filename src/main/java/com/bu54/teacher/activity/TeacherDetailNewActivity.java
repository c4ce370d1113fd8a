/*
 * Shows a teacher's profile page, with header, counts, service buttons, good-at tags, live lessons
 * and introduction, built from two POST requests started in onCreate. readExtras takes the teacher
 * id, initViews caches the views, and then the recommended-lives search and the detail request
 * run; their callbacks fill the list and call bindTeacherDetail. The detail result is kept in
 * teacherDetail and its live room in liveInfo, and onClick reads both. isFollowed is set from the
 * detail and flipped only when a follow or unfollow request succeeds. A scroll listener fades a
 * top title bar in as the header scrolls away.
 */
package com.bu54.teacher.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.adapter.TeacherLiveListAdapter;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.db.MetaGrade;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.utils.LiveUtil;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.CmsTeacherSimpleVO;
import com.bu54.teacher.net.vo.DetailRequest;
import com.bu54.teacher.net.vo.KeyDicVO;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.SearchResultVO;
import com.bu54.teacher.net.vo.SearchVO;
import com.bu54.teacher.net.vo.ShareResponseVO;
import com.bu54.teacher.net.vo.SharerRequestVO;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.vo.TeacherGoodVO;
import com.bu54.teacher.net.vo.UserFollowVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.NetUtil;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.Utils;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.ExpandableTextView;
import com.bu54.teacher.view.MyListView;
import com.bu54.teacher.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师详情
 * 
 */
public class TeacherDetailNewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key for the teacher's id; readExtras reads it into teacherId, and the comment
	 * and schedule screens get it back.
	 */
	public static final String EXTRA_TEACHERID = "teacherId";

	public static final String EXTRA_MYSELF = "myself";

	/**
	 * Service type codes looked for in the detail's service_type string by bindServiceTypes, using
	 * contains.
	 */
	private final String offlineCourseType = "1";
	private final String onlineAskType = "2";
	private final String phoneAskType = "3";
	private final String liveType = "4";

	private ImageView followButton;
	private RelativeLayout headerBackground;
	private ImageView headImage;
	private TextView nameText;
	private TextView classNumText;
	private TextView topNameText;
	private TextView totalIncomeText;
	private String teacherId;
	private boolean isFollowed;
	private ObservableScrollView scrollView;
	private View topTitleLayout;
	private RelativeLayout liveListLayout;
	private RelativeLayout askOnlineLayout;
	private RelativeLayout askPhoneLayout;
	private RelativeLayout liveLayout;
	private RelativeLayout bottomLayout;
	private LinearLayout liveContainer;
	private ExpandableTextView expandTextView;
	private TextView teacherInfoText;
	private TextView liveCountText;
	private LiveOnlineVO liveInfo;
	private MyListView liveListView;
	private TextView hotTag1;
	private TextView hotTag2;
	private TextView hotTag3;
	private TextView subjectText;
	private LinearLayout hotListLayout;
	private View bottomView;
	private RelativeLayout offlineCourseLayout;

	/**
	 * 受欢迎程度 (用户浏览量)
	 */
	private TextView popularityText;

	/**
	 * Last detail result from detailCallback; the layout_live click reads its is_prelive flag.
	 */
	private TeacherDetail teacherDetail;
	private String placeholder = "";

	/**
	 * Returns the text when it is non-empty, else the placeholder field, so a missing server value
	 * never reaches setText as null.
	 */
	private String orPlaceholder(String str){
		if (!TextUtils.isEmpty(str)) {
			return str;
		}
		return placeholder;
	}

	/**
	 * teacherId stays null when the extra is absent.
	 */
	private void readExtras() {
		Intent intent = getIntent();
		if (intent.hasExtra(TeacherDetailNewActivity.EXTRA_TEACHERID)) {
			teacherId = intent
					.getStringExtra(TeacherDetailNewActivity.EXTRA_TEACHERID);
		}
	}

	/**
	 * Keeps the first three non-empty good-at names and drops the rest; with names "A", "", "B"
	 * only two remain, so hotTag1 and hotTag2 are filled and hotTag3 keeps its layout visibility.
	 */
	private void showGoodAtTags(CmsTeacherSimpleVO csv) {
		if (csv == null || Util.isNullOrEmpty(csv.getList())) {
			hotListLayout.setVisibility(View.GONE);
			return;
		}

		// The outer section is shown as soon as the list has entries, even if every name later
		// proves empty and only ll_hot_list is hidden.
		findViewById(R.id.layout_usergoodat).setVisibility(View.VISIBLE);

		List<TeacherGoodVO> teacherGoods = csv.getList();
		List<String> goods = new ArrayList<String>();
		for (TeacherGoodVO tg : teacherGoods) {
			if (!TextUtils.isEmpty(tg.getGood_name()))
				goods.add(tg.getGood_name());
		}

		if (!Util.isNullOrEmpty(goods)) {
			hotListLayout.setVisibility(View.VISIBLE);
			if (goods.size() > 2) {
				hotTag1.setText(goods.get(0));
				hotTag2.setText(goods.get(1));
				hotTag3.setText(goods.get(2));
				hotTag1.setVisibility(View.VISIBLE);
				hotTag2.setVisibility(View.VISIBLE);
				hotTag3.setVisibility(View.VISIBLE);
			} else if (goods.size() == 2) {
				hotTag1.setText(goods.get(0));
				hotTag2.setText(goods.get(1));
				hotTag1.setVisibility(View.VISIBLE);
				hotTag2.setVisibility(View.VISIBLE);
			} else if (goods.size() == 1) {
				hotTag1.setText(goods.get(0));
				hotTag1.setVisibility(View.VISIBLE);
			}
		} else {
			hotListLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the page from one detail result; it runs from detailCallback, so it needs initViews to
	 * have run first.
	 */
	private void bindTeacherDetail(TeacherDetail teacher) {
		// Service buttons and the introduction text are set first; that method returns early when
		// service_type is empty and leaves those views as the layout defines them.
		bindServiceTypes(teacher);

		// A gender-based default avatar is set first, so a missing or failing avatar URL still
		// leaves an image.
		ImageUtil.setDefaultImage(headImage, teacher.getGender());
		if (!TextUtils.isEmpty(teacher.getAvatar_new())) {
			ImageLoader.getInstance(this).DisplayHeadImage(true,
					teacher.getAvatar_new(), headImage);
		}
		nameText.setText(orPlaceholder(teacher.getNickname()));
		topNameText.setText(orPlaceholder(teacher.getNickname()));
        if(!TextUtils.isEmpty(orPlaceholder(teacher.getFollows()))){
            classNumText.setText(this.formatCount(orPlaceholder(teacher.getFollows())));
        }
		if(!TextUtils.isEmpty(orPlaceholder(teacher.getSatisfaction()))){
			totalIncomeText.setText(orPlaceholder(teacher.getSatisfaction()));
		}
		// Page views go through formatCount, so 25000 shows as "2.5万+".
		if(!TextUtils.isEmpty(teacher.getPage_view())){
			popularityText.setText(formatCount(orPlaceholder(teacher.getPage_view())));
		}
		// Only the exact string "1" marks the teacher as followed; any other value keeps
		// isFollowed as it was and shows the unfollowed icon.
		if ("1".equals(teacher.getIs_follow())) {
			isFollowed = true;
			followButton.setImageResource(R.drawable.teacher_follow_new);
		} else {
			followButton.setImageResource(R.drawable.unfollow_myylx_new);
		}

		// A non-null live room makes the live button visible; onClick later uses the same object
		// to decide how to join.
		liveInfo = teacher.getLive();
		if (liveInfo != null) {
			findViewById(R.id.button_live).setVisibility(View.VISIBLE);
		}

		if(!TextUtils.isEmpty(teacher.getLive_count())){
			liveCountText.setText(teacher.getLive_count());
		}
		String tags = "";
		// The tag line joins the first two characters of the first grade's name with the subject
		// name; with no grade and no subject the text view is hidden.
		if(!TextUtils.isEmpty(teacher.getGrade())){
			List<MetaGrade> grades = MetaDbManager.getInstance(this).getGradesByIds(teacher.getGrade());
			tags += grades.get(0).getName().substring(0,2);
		}
		if(!TextUtils.isEmpty(teacher.getSubject())){
			tags += MetaDbManager.getInstance(this).getSubjectName(teacher.getSubject());
		}
		if(tags.length() == 0){
			subjectText.setVisibility(View.GONE);
		}else{
			subjectText.setVisibility(View.VISIBLE);
			subjectText.setText(orPlaceholder(tags));
		}

		showGoodAtTags(teacher.getCsv());
	}

	/**
	 * Fades the top title bar in as the page scrolls: the threshold is header height minus status
	 * bar and action bar height. With a 600px header and 200px of bars the threshold is 400, so
	 * y=100 gives alpha 0.25 and y≥400 gives full opacity.
	 */
	ObservableScrollView.ScrollViewListener scrollListener = new ObservableScrollView.ScrollViewListener() {

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onScrollChanged(ObservableScrollView scrollView, int x,
				int y, int oldx, int oldy) {
			int actionBarHeight = GlobalCache.getInstance().getStatusBarHeight()
					+ (int) getResources().getDimension(R.dimen.actionbar_height);
			int i = headerBackground.getHeight() - actionBarHeight ;
			if (y >= i) {
				topTitleLayout.setVisibility(View.VISIBLE);
				topTitleLayout.setAlpha(1.0f);
			} else if (y > 0) {
				topTitleLayout.setVisibility(View.VISIBLE);
				topTitleLayout.setAlpha((float) y / i);
			} else {
				topTitleLayout.setVisibility(View.INVISIBLE);
				topTitleLayout.setAlpha(0);
			}
		}
	};

	/**
	 * Sends the follow change for teacherId by the signed-in account; the caller picks the URL and
	 * status from isFollowed, and followCallback flips the flag only on success.
	 */
	private void followTeacher(final String url, String status){
		// Following one's own profile is refused locally with a toast and no request.
		if(Utils.isMyId(teacherId)) {
			ToastUtils.show(this, "关注失败");
			return;
		}
		UserFollowVO followVO = new UserFollowVO();
		followVO.setUserId(teacherId);
		followVO.setCreateUserId(String.valueOf(GlobalCache.getInstance().getAccount().getUserId()));
		followVO.setStatus(status);
		ZJsonRequest _r = ZJsonRequest.getDefault();
		_r.setData(followVO);
		HttpUtils_2.httpPost(this, url, _r,
				followCallback);
	}
	/**
	 * Asks the share endpoint for title, text, image and link for a given type and user id; the
	 * caller's callback does the sharing.
	 */
	private void requestShareInfo(String type, String id, BaseRequestCallback callback) {
		SharerRequestVO sqv = new SharerRequestVO();
		sqv.setType(type);
		sqv.setUser_id(id);
		ZJsonRequest _r = ZJsonRequest.getDefault();
		_r.setData(sqv);
		HttpUtils_2.httpPost(this, "/api/share/info", _r,
				callback);
	}

	/**
	 * Caches every view that later code touches; it must run after setContentView and before any
	 * request callback binds data.
	 */
	private void initViews() {
		scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
		topTitleLayout = findViewById(R.id.layout_top_title);
		topNameText = (TextView) findViewById(R.id.textview_top_teacher_name);
		followButton = (ImageView) findViewById(R.id.imageview_fouse);
		headerBackground = (RelativeLayout) findViewById(R.id.imageview_bg);
		headImage = (ImageView) findViewById(R.id.imageview_head);

		nameText = (TextView) findViewById(R.id.textview_name);
		classNumText = (TextView) findViewById(R.id.textview_class_num);
		totalIncomeText = (TextView) findViewById(R.id.textview_total_income);
		liveListLayout = (RelativeLayout) findViewById(R.id.layout_live_list);
		liveContainer = (LinearLayout) findViewById(R.id.live_layout);
		expandTextView = (ExpandableTextView) findViewById(R.id.expand_text_view);
		teacherInfoText = (TextView) findViewById(R.id.tv_teacher_info);
		liveCountText = (TextView) findViewById(R.id.textview_liveCount);
		liveListView = (MyListView) findViewById(R.id.lv_live);

		hotTag1 = (TextView) findViewById(R.id.tv_hot1);
		hotTag2 = (TextView) findViewById(R.id.tv_hot2);
		hotTag3 = (TextView) findViewById(R.id.tv_hot3);
		subjectText = (TextView) findViewById(R.id.textview_subject);
		hotListLayout = (LinearLayout) findViewById(R.id.ll_hot_list);

		popularityText = (TextView) findViewById(R.id.tv_renqi_num);

		bottomView = findViewById(R.id.bottom_view);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_s_layout);
		offlineCourseLayout = (RelativeLayout) findViewById(R.id.layout_course_offline);
		askOnlineLayout = (RelativeLayout) findViewById(R.id.layout_ask_online);
		liveLayout = (RelativeLayout) findViewById(R.id.layout_live);
		askPhoneLayout = (RelativeLayout) findViewById(R.id.layout_ask_phone);

		// teacherId is read here, so readExtras must run before this method; on one's own profile
		// the follow button is hidden but still takes up space.
		if(GlobalCache.getInstance().isLogin() && teacherId.equalsIgnoreCase(""+GlobalCache.getInstance().getAccount().getUserId())){
			followButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows the bottom bar if any known service code is present; each matched code also gets its
	 * click listener here, so unmatched buttons stay hidden and without listeners.
	 */
	private void bindServiceTypes(TeacherDetail teacher) {

		String serviceTypes = teacher.getService_type();
		if(TextUtils.isEmpty(serviceTypes)) {
			return;
		}

		// contains matches anywhere in the string, so "1,4" turns on both the offline course and
		// the live buttons.
		if(serviceTypes.contains(offlineCourseType)){
            offlineCourseLayout.setOnClickListener(this);
			bottomLayout.setVisibility(View.VISIBLE);
			offlineCourseLayout.setVisibility(View.VISIBLE);
		}else{
			offlineCourseLayout.setVisibility(View.GONE);
		}

		if (serviceTypes.contains(onlineAskType)) {
			askOnlineLayout.setOnClickListener(this);
			bottomLayout.setVisibility(View.VISIBLE);
			askOnlineLayout.setVisibility(View.VISIBLE);
		}else{
			askOnlineLayout.setVisibility(View.GONE);
		}

		if (serviceTypes.contains(phoneAskType)) {
			askPhoneLayout.setOnClickListener(this);
			bottomLayout.setVisibility(View.VISIBLE);
			askPhoneLayout.setVisibility(View.VISIBLE);
		}else{
			askPhoneLayout.setVisibility(View.GONE);
		}

		// With the live service the introduction goes into the expandable view and the live
		// section is shown; without it the plain text view is used instead.
		if (serviceTypes.contains(liveType)) {
			liveLayout.setOnClickListener(this);
			bottomLayout.setVisibility(View.VISIBLE);
			liveLayout.setVisibility(View.VISIBLE);

			liveContainer.setVisibility(View.VISIBLE);
			expandTextView.setVisibility(View.VISIBLE);
			teacherInfoText.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(teacher.getAdContent())) {
				expandTextView.setVisibility(View.VISIBLE);
				expandTextView.setText(teacher.getAdContent());
			}else{
				expandTextView.setVisibility(View.GONE);
			}
		}else{
			liveLayout.setVisibility(View.GONE);
			liveContainer.setVisibility(View.GONE);
			expandTextView.setVisibility(View.GONE);
			teacherInfoText.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(teacher.getAdContent())){
				teacherInfoText.setVisibility(View.VISIBLE);
				teacherInfoText.setText(teacher.getAdContent());
				// Posted so the line count is read after the text has been laid out; before layout
				// getLineCount would not reflect the new text.
				teacherInfoText.post(new Runnable() {
					@Override
					public void run() {
						int lineCount = teacherInfoText.getLineCount();
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);

						// More than 13 lines gets a 70dp bottom margin instead of 15dp.
						if(lineCount > 13){
							lp.setMargins(0, Util.dip2px(TeacherDetailNewActivity.this, 15),
									0, Util.dip2px(TeacherDetailNewActivity.this, 70));
						}else{
							lp.setMargins(0, Util.dip2px(TeacherDetailNewActivity.this, 15),
									0, Util.dip2px(TeacherDetailNewActivity.this, 15));
						}
						teacherInfoText.setLayoutParams(lp);
					}
				});
			}else{
				teacherInfoText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The scroll listener is attached here, so header fading starts only after this call in
	 * onCreate.
	 */
	private void setListeners() {
		followButton.setOnClickListener(this);
		findViewById(R.id.button_back).setOnClickListener(this);
		findViewById(R.id.imageview_share).setOnClickListener(this);
		findViewById(R.id.layout_comment).setOnClickListener(this);
		findViewById(R.id.button_live).setOnClickListener(this);
		findViewById(R.id.layout_live_list).setOnClickListener(this);
		findViewById(R.id.class_num).setOnClickListener(this);
		scrollView.setScrollViewListener(scrollListener);
	}

	/**
	 * Shortens counts of 10000 or more to units of 万 with one decimal and "万+", so "12345" becomes
	 * "1.2万+" while "9999" stays "9999". Text that does not parse as an int is returned unchanged.
	 */
	private String formatCount(String countString){
		try {
			int count = Integer.parseInt(countString);
			if(count < 10000){
				return ""+count;
			}else{
				// Integer division truncates rather than rounds: 19999 gives 19999/10000=1 and
				// 9999/1000=9, so "1.9万+".
				return (count / 10000)+"."+(count % 10000 / 1000)+"万+";
			}
		} catch (Exception e) {
			return countString;
		}
	}


	/**
	 * Compares the account's numeric id as text with the given id; false when no account is
	 * cached.
	 */
	private boolean isCurrentUser(String userId){
		Account account = GlobalCache.getInstance().getAccount();
		if(account != null && (""+account.getUserId()).equals(userId)){
			return true;
		}
		return false;
	}

	/**
	 * When not logged in, opens the login screen and returns false so the caller drops the tapped
	 * action.
	 */
	private boolean ensureLoggedIn() {
		if (GlobalCache.getInstance().isLogin()) {
			return true;
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			return false;
		}
	}

	/**
	 * Asks for a room password and passes the entered text to LiveUtil.judgeCanJoinLiveNew with
	 * true; an empty entry only shows a toast and leaves the dialog open.
	 */
	private void showRoomPasswordDialog() {
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
		View linearLayout = getLayoutInflater().inflate(
				R.layout.dialog_password_room, null);
		builder.setContentView(linearLayout);
		builder.setTitle("提示");
		builder.setShowXX(true);
		final EditText passwordEdit = (EditText) linearLayout
				.findViewById(R.id.et_password);
		passwordEdit.requestFocus();
		builder.setPositiveButton("进入",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog,
										int which) {
						final String password = passwordEdit.getText()
								.toString();
						if (TextUtils.isEmpty(password)) {
							Toast.makeText(TeacherDetailNewActivity.this, "请输入房间密码", Toast.LENGTH_SHORT)
									.show();
						} else {
							dialog.dismiss();
							LiveUtil.judgeCanJoinLiveNew(TeacherDetailNewActivity.this,
									password, true);
						}
					}
				});

		builder.create().show();
		// Toggles the soft keyboard 100ms after the dialog is shown, once the focused password
		// field is on screen.
		mBaseHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 100);
	}


	/**
	 * Fills the lesson list from the search result; bottomView is hidden when the result list is
	 * empty and shown otherwise.
	 */
	private BaseRequestCallback searchCallback = new BaseRequestCallback() {
		@Override
		public void onError(int code, String message) {
			super.onError(code, message);
		}

		@Override
		public void onFinshed(int code, Object result) {
			super.onFinshed(code, result);
		}

		@Override
		public void onSuccess(int code, Object result) {
			if (result != null && result instanceof SearchResultVO) {
				SearchResultVO vo = (SearchResultVO) result;

				TeacherLiveListAdapter adapter = new TeacherLiveListAdapter(TeacherDetailNewActivity.this, vo, false, null);
				liveListView.setAdapter(adapter);
				if(vo.getResultList().size() == 0){
					bottomView.setVisibility(View.GONE);
				}else {
					bottomView.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	/**
	 * The progress dialog opened by loadTeacherDetail is dismissed in onFinshed, which the base
	 * callback runs on both success and error.
	 */
	private BaseRequestCallback detailCallback = new BaseRequestCallback() {

		@Override
		public void onFinshed(int code, Object result) {
			super.onFinshed(code, result);
			dismissProgressDialog();
		}

		@Override
		public void onSuccess(int code, Object result) {
			teacherDetail = (TeacherDetail) result;
			if (teacherDetail != null)
				bindTeacherDetail(teacherDetail);
		}
	};

	/**
	 * On success the icon, isFollowed and the local follow record in MetaDbManager all flip
	 * together, based on the state before the tap.
	 */
	private BaseRequestCallback followCallback = new BaseRequestCallback() {
		@Override
		public void onError(int code, String message) {
			super.onError(code, message);
		}

		@Override
		public void onFinshed(int code, Object result) {
			super.onFinshed(code, result);
			dismissProgressDialog();
		}

		@Override
		public void onSuccess(int code, Object result) {
			dismissProgressDialog();
			if (isFollowed) {
				isFollowed = false;
				followButton.setImageResource(R.drawable.unfollow_myylx_new);
				MetaDbManager.getInstance().deleteFollow(teacherId);
				Toast.makeText(TeacherDetailNewActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
			} else {
				isFollowed = true;
				followButton.setImageResource(R.drawable.teacher_follow_new);
				Toast.makeText(TeacherDetailNewActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
				MetaDbManager.getInstance().insertOrUpdateFollow(teacherId);
			}
		}
	};

	/**
	 * Returns true, after a toast, when there is no network, so the caller can stop.
	 */
	public boolean noInternetConnection() {
		if (!NetUtil.isNetConnected(this)) {
			Toast.makeText(this, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Each case returns after its action except the three service buttons, whose break falls
	 * through to updateLiveStatus.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			return;
		// The toast shows on every tap; on the user's own profile the method returns, otherwise it
		// breaks to updateLiveStatus.
		case R.id.layout_course_offline:
			ToastUtils.show(this, "您是老师，暂不支持该服务");
			if(isCurrentUser(teacherId)){
				return;
			}
			break;
		// Nothing happens when not logged in. "0" shows a no-lessons toast, "1" opens the schedule
		// page with teacher id and token in the URL, and any other value does nothing.
		case R.id.layout_live:
			if(GlobalCache.getInstance().isLogin()) {
				String is_prelive = teacherDetail.getIs_prelive();
				if("0".equals(is_prelive)){
					//没有课程安排
					Toast.makeText(TeacherDetailNewActivity.this, "该老师最近没有课程",
							Toast.LENGTH_LONG).show();
				}else if("1".equals(is_prelive)){
					//有课程安排
					String token = "";
					// The token stays empty in the URL when none is cached.
					if(GlobalCache.getInstance().getToken() != null) {
						token = GlobalCache.getInstance().getToken();
					}
					String url = HttpUtils_2.H5_ADDRESS+ "do/ct/i/?t_id="+teacherId
							+ "&fromid=android&from_type=student&openid="+ token;
					intent = new Intent(this,
							ScheduleTabActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
			}
			return;
		case R.id.layout_comment:
			intent = new Intent(this, MyPraiseActivity.class);
			intent.putExtra("from_teacherDetail", true);
			intent.putExtra(EXTRA_TEACHERID,teacherId);
			startActivity(intent);
			return;
		case R.id.class_num:
			if(GlobalCache.getInstance().isLogin()) {
				intent = new Intent(this, MyFocusTeachersActivity.class);
				intent.putExtra("teacher", teacherId);
				startActivity(intent);
			}
			return;
		// isFollowed picks the endpoint: unfollowTeacher with status "01" when followed,
		// followTeacher with "00" otherwise; the progress dialog is closed by followCallback.
		case R.id.imageview_fouse:
			if (ensureLoggedIn()) {
				this.showProgressDialog();
				String url = null;
				String status = "";
				if(isFollowed){
					// 取消关注
					url = "api/user/unfollowTeacher/";
					status = "01";
				}else{
					// 关注
					url = "api/user/followTeacher/";
					status = "00";
				}
				followTeacher(url, status);
			}
			return;
		// Needs a network connection and a teacher id; type "2" is sent with the teacher id, and
		// the reply is passed to the share utility only when it is a ShareResponseVO.
		case R.id.imageview_share:
			if(noInternetConnection()){
				return;
			}
			if (TextUtils.isEmpty(teacherId)) {
				return;
			}
			String type = "2";
			this.showProgressDialog();
			requestShareInfo(type, teacherId, new BaseRequestCallback() {
				@Override
				public void onError(int code, String message) {
					super.onError(code, message);
				}

				@Override
				public void onFinshed(int code, Object result) {
					super.onFinshed(code, result);
					dismissProgressDialog();
				}

				@Override
				public void onSuccess(int code, Object result) {
					if (result != null && result instanceof ShareResponseVO) {
						ShareResponseVO share = (ShareResponseVO) result;
						getmShareUtil().share(TeacherDetailNewActivity.this, share.getShare_title(),
								share.getShare_info(), share.getAvater(), share.getShare_url());
					}
				}
			});
			return;
		case R.id.layout_live_list:
			if (ensureLoggedIn()) {
				//查看老师的所有直播课
				intent = new Intent(this, TeacherLiveActivity.class);
				intent.putExtra("teacher_nickname", nameText.getText()
						.toString());
				intent.putExtra("teacher_id", teacherId);
				startActivity(intent);
			}
			return;
		// Joins directly with the room id when the room has a preview or its room_type is anything
		// but "2"; only a type "2" room without a preview asks for a password first.
		case R.id.button_live:
			if(liveInfo != null) {
				if ("1".equals(liveInfo.getIs_try_see()) || !"2".equals(liveInfo.getRoom_type())) {
					LiveUtil.judgeCanJoinLiveNew(this, liveInfo.getRoom_id(), false);
				}else{
					showRoomPasswordDialog();
				}
			}
			return;
		case R.id.layout_ask_online:
			ToastUtils.show(this, "您是老师，暂不支持该服务");
			if(isCurrentUser(teacherId)){
				return;
			}
			break;
		case R.id.layout_ask_phone:
			ToastUtils.show(this, "您是老师，暂不支持该服务");
			if(isCurrentUser(teacherId)){
				return;
			}
			break;
		default:
			return;
		}
		// Reached only through the break cases above.
		updateLiveStatus();
	}

	/**
	 * Requests the first page of six items for this teacher with tag "6" from the CMS server;
	 * searchCallback binds them to liveListView.
	 */
	private void loadRecommendedLives() {
		SearchVO vo = new SearchVO();
		vo.setTag("6");
		vo.setPage(1);
		vo.setPageSize(6);
		KeyDicVO params = new KeyDicVO();
		params.setSellStatus("1");
		params.setLiveStatus("1,2,3");
		params.setSortType("3");
		params.setUserId(teacherId);
		vo.setParams(params);
		ZJsonRequest _r = ZJsonRequest.getDefault();
		_r.setData(vo);
		HttpUtils_2.httpPost(this, "search/data/second", HttpUtils_2.SERVER_ADDRESS_CMS,
				_r, searchCallback);
	}

	/**
	 * Sends the teacher id and, when an account exists, the viewer's id; detailCallback binds the
	 * result and closes the progress dialog.
	 */
	private void loadTeacherDetail() {
		this.showProgressDialog();

		DetailRequest d = new DetailRequest();
		d.setUserId(teacherId);

		Account account = GlobalCache.getInstance().getAccount();
		if (account != null) {
            d.setStudentId("" + account.getUserId());
        }

		ZJsonRequest _r = ZJsonRequest.getDefault();
		_r.setData(d);
		HttpUtils_2.httpPost(this, "api/teacher/profile/detail/filterPrivacy", _r,
				detailCallback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so the transparent action bar setting is in place when the
		// base class sets up the window.
		this.useTransparentActionBar();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_detail_new);
		// Order matters: teacherId must be read before initViews, and both requests need views and
		// the id to exist.
		readExtras();
		initViews();
		loadRecommendedLives();
		setListeners();
		loadTeacherDetail();
	}

	/**
	 * Guards against overlapping live update requests; it is cleared in onFinshed whether the
	 * request succeeds or fails.
	 */
	private boolean isLiveUpdating = false;

	/**
	 * Posts the teacher id to the live update endpoint, at most one request at a time; taps while
	 * a request is open are ignored, and the reply is not used.
	 */
	private void updateLiveStatus(){
		if(TextUtils.isEmpty(teacherId)){
			return;
		}
		if(!isLiveUpdating) {
			isLiveUpdating = true;
			ZJsonRequest _r = ZJsonRequest.getDefault();
			_r.setData(teacherId);
			HttpUtils_2.httpPost(this, "api/live/update", _r,
					new BaseRequestCallback() {

						@Override
						public void onFinshed(int code, Object result) {
							isLiveUpdating = false;
						}

						@Override
						public void onSuccess(int code, Object result) {
						}
					});
		}
	}
}
