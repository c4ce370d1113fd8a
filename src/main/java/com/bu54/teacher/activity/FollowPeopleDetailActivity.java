/*
 * Shows another user's profile page with two swipeable pages, a profile info page and a page
 * listing the users they follow, and lets the signed-in user follow, blacklist or message them. On
 * each start, the activity either fetches the profile by the "userId" extra or uses the profile
 * object passed in the intent. It then binds the header and loads the follow list page by page
 * through the paging callback. The follow and blacklist callbacks toggle the "1"/"2" status
 * strings on the shared profile or list entry, relabel the buttons, update the local follow table
 * and adjust the chat blacklist on a background thread.
 */
package com.bu54.teacher.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.adapter.MyFollowDetailAdapter;
import com.bu54.teacher.chat.activity.ChatActivity;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.event.EventMessage;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.vo.TeacherProfileVO;
import com.bu54.teacher.net.vo.TeacherProfileVOList;
import com.bu54.teacher.net.vo.UserFollowVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.TimeUtil;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.Utils;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.XListView;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FollowPeopleDetailActivity extends BaseActivity implements View.OnClickListener{


	private ImageView headImage;
	private TextView xuedouCountView;
	private TextView usernameView;
	private ImageView exitButton;
	private TextView profileTab;
	private TextView followCountView;
	private ImageView tabLine;
	private ViewPager viewPager;
	private FollowPagerAdapter pagerAdapter;
	private List<View> pageViews;
	private TextView followButton;
	private TextView blacklistButton;
	private TextView messageButton;
	private TextView sexView;
	private TextView schoolView;
	private TextView useridView;
	
	private Context context;
	
	/**
	 * Index of the page last settled on (0 = profile, 1 = follow list); the indicator math uses it
	 * to tell a forward swipe from a backward one.
	 */
	private int currentTab;
	/**
	 * Display width in pixels, filled in by adjustIndicatorWidth after the views exist and used by
	 * every indicator position calculation.
	 */
	private int screenWidth;
	
	private XListView listView;
	private MyFollowDetailAdapter followDetailAdapter;
	/**
	 * Accumulated follow-list rows across pages; a refresh clears it only once the next response
	 * arrives, so old rows stay visible while the request is in flight.
	 */
	private List<TeacherProfileVO> teacherList = new ArrayList<TeacherProfileVO>();
	/**
	 * Profile shown in the header; it comes either from the intent extra or from the profile
	 * request, and the follow/blacklist callbacks rewrite its status fields in place.
	 */
	private TeacherProfileVO teacherProfile;
	/**
	 * Next page number to request; it advances only after a full page of 10 rows arrives.
	 */
	private int currentPage = 1;
	private LinearLayout emptyLayout;
	/**
	 * Set by loadFollowList and cleared in the list callback's onFinshed, so at most one list
	 * request is outstanding at a time.
	 */
	private boolean isLoading = false;
	/**
	 * Tells the list callback to drop the existing rows before appending the response.
	 */
	private boolean isRefresh;
	/**
	 * Makes the blocking progress dialog appear only for the first list load; later pulls rely on
	 * the list's own header and footer.
	 */
	private boolean isFirstLoad = true;
	/**
	 * When present, the profile is fetched from the server instead of read from the serialized
	 * extra.
	 */
	private String userId;
	/**
	 * Index into teacherList of the row whose follow icon was tapped last; followCallback reads it
	 * when the response arrives.
	 */
	private int selectedPosition;
	/**
	 * Pull-down restarts from page 1 and marks a refresh; pull-up just requests currentPage, which
	 * the list callback has already advanced.
	 */
	private final XListView.IXListViewListener refreshListener = new XListView.IXListViewListener() {

		@Override
		public void onLoadMore() {
			loadFollowList();
		}

		@Override
		public void onRefresh() {
			// A refresh during an in-flight load would be ignored by loadFollowList anyway, so the
			// header spinner is stopped at once instead of hanging.
			if (isLoading) {
				listView.stopRefresh();
				return;
			}
			currentPage = 1;
			isRefresh = true;
			listView.setRefreshTime(TimeUtil.getChatTime(System
					.currentTimeMillis()));

			loadFollowList();
		}
	};
	/**
	 * Handles the follow/unfollow response for a row in the follow list, flipping that row's
	 * status and refreshing the adapter.
	 */
	private BaseRequestCallback followCallback = new BaseRequestCallback() {

		@Override
		public void onError(int code, String error) {
			super.onError(code, error);
			
		}

		@Override
		public void onFinshed(int code, Object result) {
			super.onFinshed(code, result);
			dismissProgressDialog();
		}

		@Override
		public void onSuccess(int code, Object result) {
			
			// The status still holds the pre-request value: "1" means the follow request was just
			// sent, so it becomes "2". The user is also recorded in the local follow table and
			// removed from the chat blacklist.
			if("1".equals(teacherList.get(selectedPosition).getIs_follow())){
				teacherList.get(selectedPosition).setIs_follow("2");
				MetaDbManager.getInstance().insertOrUpdateFollow(teacherList.get(selectedPosition).getUser_id());
				final String followedUserId = teacherList.get(selectedPosition).getUser_id();
				// The chat blacklist call runs on its own thread, off the main thread; the user id
				// is copied into a final local first because selectedPosition may change before
				// the thread runs.
				new Thread(new Runnable() {
	                public void run() {
	                    try {
	                        EMContactManager.getInstance().deleteUserFromBlackList(followedUserId);
	                    } catch (EaseMobException e) {
	                        e.printStackTrace();
	                    }
	                }
	            }).start();
				teacherList.get(selectedPosition).setIs_myblack("1");
			} else if("2".equals(teacherList.get(selectedPosition).getIs_follow())){
				
				teacherList.get(selectedPosition).setIs_follow("1");
				MetaDbManager.getInstance().deleteFollow(teacherList.get(selectedPosition).getUser_id());
			} else {
				return;
			}
			followDetailAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Receives one page of the follow list, appends it to teacherList and decides whether more
	 * pages can be loaded.
	 */
	private BaseRequestCallback followListCallback = new BaseRequestCallback() {
		
		private TeacherProfileVOList profileList;

		@Override
		public void onError(int code, String error) {
			super.onError(code, error);			
		}

		@Override
		public void onFinshed(int code, Object result) {
			super.onFinshed(code, result);
			dismissProgressDialog();
			listView.stopRefresh();
			listView.stopLoadMore();
			
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// The empty placeholder replaces the list only when no rows have accumulated at all;
			// this runs on success and failure alike.
			if (Util.isNullOrEmpty(teacherList)) {
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			
			isLoading = false;
		}
		
		@Override
		public void onSuccess(int code, Object result) {
			// Clearing happens here, not in onRefresh, so a failed refresh keeps the previous rows
			// on screen.
			if(isRefresh){
				teacherList.clear();
				isRefresh = false;
			}
			
			if(result != null && result instanceof TeacherProfileVOList) {
				profileList = (TeacherProfileVOList) result;
				
				// A null or empty response leaves the rows and the page counter untouched. The
				// follow count label is updated only when a response object is present.
				if(Util.isNullOrEmpty(profileList)){
					return;
				}
				
				int total = profileList.getTotal();

				followCountView.setText("关注 " + total);
				List<TeacherProfileVO> list = profileList.getList();
				
				if(Util.isNullOrEmpty(list)) {
					return;
				}
				
				teacherList.addAll(list);
				
				followDetailAdapter.setData(teacherList);
				// A full page means there may be more. For example, with 23 followed users, pages
				// 1 and 2 return 10 rows each and advance currentPage to 3. Page 3 returns 3 rows
				// and disables load-more.
				if(list.size()>=10){
					listView.setPullLoadEnable(true);
					currentPage++;
				} else {
					listView.setPullLoadEnable(false);
				}
			}
		}
	};
	
	/**
	 * Slides the tab indicator under the two tab labels as the pager scrolls and recolours the
	 * labels when a page settles.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
			
			// Padding centres the indicator (at most 100 px wide) inside each half of the screen.
			// On a 1080 px display: (540 - 100) / 2 = 220, so on page 0 the left margin is 220.
			int padding = 0;
			if ((screenWidth / 2 - 100) > 0) {
			    padding = ( screenWidth / 2 - 100) / 2;
			}
			
			// Forward swipe from currentTab. For example, going from page 0 to 1 at offset 0.5
			// gives 0 * 540 + 0.5 * 540 + 220 = 490.
			if(currentTab <= arg0){
			    params.leftMargin = 
			    (int) (currentTab * (screenWidth / 2) 
			                        + arg1 * (screenWidth * 1.0 / 2))
			                       + padding;
			} else {
			    // Backward swipe. The pager reports the left page (0) with an offset that shrinks
			    // from 1, so going from page 1 at offset 0.5 gives 1 * 540 - 0.5 * 540 + 220 =
			    // 490, the same spot as the forward case.
			    params.leftMargin = (int) (currentTab 
			                                                * (screenWidth / 2) 
			                                                - (1 - arg1) 
			                                                * (screenWidth *1.0 / 2) + padding);
			}
			tabLine.setLayoutParams(params);
		}

		@Override
		public void onPageSelected(int arg0) {
			// Only the selected tab label gets the highlight colour; currentTab is updated last so
			// later scroll events measure from the new page.
			profileTab.setTextColor(arg0 == 0 ? getResources().getColor(R.color.color_square_tag_background) : getResources().getColor(R.color.text_color_grey));
			followCountView.setTextColor(arg0 == 1 ? getResources().getColor(R.color.color_square_tag_background) : getResources().getColor(R.color.text_color_grey));
			currentTab = arg0;
		}
		
	};
	/**
	 * Handles the follow/unfollow response for the header profile, updating the follow button and
	 * local follow table from the pre-request status.
	 */
	private BaseRequestCallback profileFollowCallback = new BaseRequestCallback() {

		@Override
		public void onError(int code, String error) {
			super.onError(code, error);
			
		}

		@Override
		public void onFinshed(int code, Object result) {
			super.onFinshed(code, result);
			dismissProgressDialog();
		}

		@Override
		public void onSuccess(int code, Object result) {
			
			if("1".equals(teacherProfile.getIs_follow())){
				followButton.setText("已关注");
				// Following also posts an event carrying the profile on the shared event bus for
				// other screens.
				EventBus.getDefault().post(new EventMessage(4, teacherProfile));
				
				teacherProfile.setIs_follow("2");
				MetaDbManager.getInstance().insertOrUpdateFollow(teacherProfile.getUser_id());
				blacklistButton.setText("拉黑");
				new Thread(new Runnable() {
	                public void run() {
	                    try {
	                        EMContactManager.getInstance().deleteUserFromBlackList(teacherProfile.getUser_id());
	                    } catch (EaseMobException e) {
	                        e.printStackTrace();
	                    }
	                }
	            }).start();
				// Following clears any blacklist entry, so the blacklist status resets to "1" and
				// the blacklist button gets its not-blacklisted label and colour.
				teacherProfile.setIs_myblack("1");
				blacklistButton.setTextColor("1".equals(teacherProfile.getIs_myblack()) ? getResources().getColor(R.color.la_hei) : getResources().getColor(R.color.text_color_grey));
			} else if("2".equals(teacherProfile.getIs_follow())){
				followButton.setText("关注");
				teacherProfile.setIs_follow("1");
				MetaDbManager.getInstance().deleteFollow(teacherProfile.getUser_id());
			} else {
				return;
			}
		}
	};

	/**
	 * Handles the blacklist add/remove response; only a "Success" string (case-insensitive) counts
	 * as done, and any other non-empty string shows a failure toast.
	 */
	private BaseRequestCallback blacklistCallback = new BaseRequestCallback() {

		@Override
		public void onError(int code, String error) {
			super.onError(code, error);
			
		}

		@Override
		public void onFinshed(int code, Object result) {
			super.onFinshed(code, result);
			dismissProgressDialog();
		}

		@Override
		public void onSuccess(int code, Object result) {
			// Null, non-string or empty results fall through silently, leaving the buttons
			// unchanged.
			if(result != null && result instanceof String) {
				String s = (String) result;
				if(!TextUtils.isEmpty(s)){
					if("Success".equalsIgnoreCase(s)) {
						// "1" is the status before the request, so the user has just been
						// blacklisted. That also drops the follow relation locally and puts the
						// user on the chat blacklist.
						if("1".equals(teacherProfile.getIs_myblack())){
							blacklistButton.setText("解除拉黑");
							followButton.setText("关注");
							new Thread(new Runnable() {
				                public void run() {
				                    try {
				                        EMContactManager.getInstance().addUserToBlackList(teacherProfile.getUser_id(),true);
				                    } catch (EaseMobException e) {
				                        e.printStackTrace();
				                    }
				                }
				            }).start();
							teacherProfile.setIs_myblack("2");
							teacherProfile.setIs_follow("1");
							MetaDbManager.getInstance(context).deleteFollow(teacherProfile.getUser_id());
							blacklistButton.setTextColor(getResources().getColor(R.color.text_color_grey));
						} else if("2".equals(teacherProfile.getIs_myblack())){
							blacklistButton.setText("拉黑");
							new Thread(new Runnable() {
				                public void run() {
				                    try {
				                        EMContactManager.getInstance().deleteUserFromBlackList(teacherProfile.getUser_id());
				                    } catch (EaseMobException e) {
				                        e.printStackTrace();
				                    }
				                }
				            }).start();
							teacherProfile.setIs_myblack("1");
							blacklistButton.setTextColor(getResources().getColor(R.color.la_hei));
						} else {
							return;
						}
					} else {
						// The toast wording depends on which action was attempted, read from the
						// unchanged status.
						if("1".equals(teacherProfile.getIs_myblack())){
							ToastUtils.show(context, "亲，拉黑失败了");
						} else if("2".equals(teacherProfile.getIs_myblack())){
							ToastUtils.show(context, "亲，解除失败了");
						} else {
							return;
						}
					}
				}
			}
		}
	};

	/**
	 * Reads the two possible inputs: a serialized profile, or a user id to fetch; onStart picks
	 * between them by whether the id is empty.
	 */
	private void initExtras() {
		Intent intent = getIntent();
		teacherProfile = (TeacherProfileVO) intent.getSerializableExtra("TeacherProfileVO");	
		userId = intent.getStringExtra("userId");
	}
	
	/**
	 * Sends the blacklist add/remove request for the header profile. The status argument is the
	 * target state ("2" to blacklist, "1" to lift), and blacklistCallback applies the result.
	 */
	private void updateBlacklist(String status) {
		
		String teacherId = teacherProfile.getUser_id();
		if(TextUtils.isEmpty(teacherId)){
			return;
		}
		
		// Blacklisting yourself is refused locally with a toast, before any dialog or request.
		boolean selfId = Utils.isMyId(teacherId);
		if(selfId){
			ToastUtils.show(this, "拉黑失败");
			return;
		}
		
		ZJsonRequest request = ZJsonRequest.getDefault();
		
		UserFollowVO uf = new UserFollowVO();
		uf.setCreateUserId(GlobalCache.getInstance().getAccount().getUserId()
				+ "");
		uf.setUserId(teacherId);
		showProgressDialog();
		
		uf.setStatus(status);
		
		request.setData(uf);
		
		HttpUtils_2.httpPost(context, "api/user/addremove/blacklist/", request,
				blacklistCallback);
	}

	/**
	 * Sends a follow or unfollow request for the header profile; the caller picks the status code
	 * and endpoint, and profileFollowCallback applies the result.
	 */
	private void updateFollow(String status, String url) {
		
		String teacherId = teacherProfile.getUser_id();
		boolean selfId = Utils.isMyId(teacherId);
		if(selfId){
			ToastUtils.show(context, "关注失败");
			return;
		}
		
		showProgressDialog();
		if(TextUtils.isEmpty(teacherId)){
			return;
		}
		
		ZJsonRequest request = ZJsonRequest.getDefault();
		
		UserFollowVO uf = new UserFollowVO();
		uf.setCreateUserId(GlobalCache.getInstance().getAccount().getUserId()
				+ "");
		uf.setUserId(teacherId);
		uf.setStatus(status);
		
		request.setData(uf);
		
		HttpUtils_2.httpPost(context, url, request,
				profileFollowCallback);
	}
	
	/**
	 * Same request as updateFollow, but for a list row's user id and answered by followCallback,
	 * which updates teacherList instead of the header.
	 */
	private void sendFollowRequest(String status, String url, String teacherId) {
		
		boolean selfId = Utils.isMyId(teacherId);
		if(selfId){
			ToastUtils.show(context, "关注失败");
			return;
		}
		
		showProgressDialog();
		if(TextUtils.isEmpty(teacherId)){
			return;
		}
		
		ZJsonRequest request = ZJsonRequest.getDefault();
		
		UserFollowVO uf = new UserFollowVO();
		uf.setCreateUserId(GlobalCache.getInstance().getAccount().getUserId()
				+ "");
		uf.setUserId(teacherId);
		uf.setStatus(status);
		
		request.setData(uf);
		
		HttpUtils_2.httpPost(context, url, request,
				followCallback);
	}

	
	/**
	 * Binds the header views and builds the two pager pages from separate layouts. The info page's
	 * fields and the list page live outside the activity layout, so they are looked up on the
	 * inflated views.
	 */
	private void initViews() {
		headImage = (ImageView) findViewById(R.id.imageview_head);
		xuedouCountView = (TextView) findViewById(R.id.tv_xuedou_count);
		usernameView = (TextView) findViewById(R.id.tv_username);
		exitButton = (ImageView) findViewById(R.id.iv_exit);
		profileTab = (TextView) findViewById(R.id.tv_zhuye);
		followCountView = (TextView) findViewById(R.id.tv_guanzhu_number);
		tabLine = (ImageView) findViewById(R.id.tab_line);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		followButton = (TextView) findViewById(R.id.tv_guanzhu_close_follow);
		blacklistButton = (TextView) findViewById(R.id.tv_guanzhu_lahei);
		messageButton = (TextView) findViewById(R.id.tv_guanzhu_sms);
		
		// Page 0 is the profile info layout; its sex, school and id views are filled by
		// bindProfile.
		View view = View.inflate(context, R.layout.follow_detail_info, null);
		sexView = (TextView) view.findViewById(R.id.tv_sex);
		schoolView = (TextView) view.findViewById(R.id.tv_school);
		useridView = (TextView) view.findViewById(R.id.tv_userid);
		
		pageViews = new ArrayList<View>();
		View view2 = View.inflate(context, R.layout.fragment_follow, null);
		listView = (XListView) view2.findViewById(R.id.listview);
		initListView();
		
		emptyLayout = (LinearLayout) view2.findViewById(R.id.layout_null);
		
		// Insertion order fixes page indices: 0 is info and 1 is the follow list, matching the tab
		// click handlers and onPageSelected.
		pageViews.add(view);
		pageViews.add(view2);
		
		pagerAdapter = new FollowPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		
		exitButton.setOnClickListener(this);
		profileTab.setOnClickListener(this);
		followCountView.setOnClickListener(this);
		followButton.setOnClickListener(this);
		blacklistButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
	}

	
	/**
	 * Fetches the profile for the "userId" extra. On success it binds the header and starts a
	 * fresh follow-list load, so the list request can include this profile's user id.
	 */
	private void requestProfile() {
		ZJsonRequest ztequest = ZJsonRequest.getDefault();
		ztequest.setData(userId);
		showProgressDialog();
		HttpUtils_2.httpPost(this,
				"api/user/live/details/", ztequest, new BaseRequestCallback(){

					@Override
					public void onFinshed(int code, Object result) {
						dismissProgressDialog();
					}

					@Override
					public void onSuccess(int code, Object result) {
						if(result != null && result instanceof TeacherProfileVO) {
							teacherProfile = (TeacherProfileVO) result;
							bindProfile();
							
							// Resetting to page 1 with a refresh flag makes the list callback
							// replace any rows from an earlier start.
							currentPage = 1;
							isRefresh = true;
							loadFollowList();
							
						}
					}
			
		});
		
	
	}
	
	/**
	 * Configures pull-to-refresh (load-more stays off until a full page arrives) and one click
	 * listener shared by the list rows and the adapter's follow icon.
	 */
	private void initListView(){
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		// 设置监听器
		listView.setXListViewListener(refreshListener);
		listView.setRefreshTime(TimeUtil.getChatTime(System
				.currentTimeMillis()));

		followDetailAdapter = new MyFollowDetailAdapter(this);
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the list's header row, so data rows are offset by one: position 3
				// maps to teacherList index 2.
				if(position == 0){
					return;
				}
				
				selectedPosition = position - 1;
				
				// The adapter passes the follow icon itself as the clicked view; its id
				// distinguishes a follow toggle from opening the row's profile.
				if(view.getId() == R.id.iv_is_follow){
					if("1".equals(teacherList.get(selectedPosition).getIs_follow())){
						sendFollowRequest("00", "api/user/followTeacher/", teacherList.get(selectedPosition).getUser_id());
					} else if("2".equals(teacherList.get(selectedPosition).getIs_follow())){
						sendFollowRequest("01", "api/user/unfollowTeacher/", teacherList.get(selectedPosition).getUser_id());
					}
				} else {
					// Opening a row starts another instance of this activity with that row's
					// profile object, so the nested screen needs no profile request.
					Intent intent = new Intent(context,FollowPeopleDetailActivity.class);
					intent.putExtra("TeacherProfileVO", (Serializable) teacherList.get(position - 1));
					startActivity(intent);
				}
			}
		};
		followDetailAdapter.setMItemOnClickLinstener(itemClickListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(followDetailAdapter);
	}
	
	/**
	 * Copies the profile into the header, the info page and the two action buttons; an empty
	 * profile leaves everything as inflated.
	 */
	private void bindProfile() {
		if(Util.isNullOrEmpty(teacherProfile)){
			return;
		}

		String avatar = teacherProfile.getAvatar_new();
		if(!TextUtils.isEmpty(avatar)){
			ImageLoader.getInstance(context).DisplayHeadImage(true, avatar, headImage);
		} else {
			String gender = teacherProfile.getGender();
			if(!TextUtils.isEmpty(gender)){
				ImageUtil.setDefaultImage(headImage, gender);
			}
		}
		
		String nickname = teacherProfile.getNickname();
		if(!TextUtils.isEmpty(nickname)){
			usernameView.setText(nickname);
		}
		
		String xuedou = teacherProfile.getXuedou_amount();
		if(!TextUtils.isEmpty(xuedou)){
			xuedouCountView.setText(xuedou);
		} else {
			xuedouCountView.setText("" + 0);
		}
		
		String gender = teacherProfile.getGender();
		if(!TextUtils.isEmpty(gender)){
			sexView.setVisibility(View.VISIBLE);
			// Only "F" and "M" (any case) set a label; other non-empty values show the view with
			// its previous text.
			if("F".equalsIgnoreCase(gender)){
				sexView.setText("女");
			} else if("M".equalsIgnoreCase(gender)){
				sexView.setText("男");
			}
		} else {
			sexView.setVisibility(View.GONE);
		}
		
		String school = teacherProfile.getGrade();
		if(!TextUtils.isEmpty(school)){
			schoolView.setVisibility(View.VISIBLE);
			schoolView.setText(school);
		} else {
			schoolView.setVisibility(View.GONE);
		}
		
		String id = teacherProfile.getUser_id();
		if(!TextUtils.isEmpty(id)){
			useridView.setVisibility(View.VISIBLE);
			useridView.setText(id);
		} else {
			useridView.setVisibility(View.GONE);
		}
		
		// "1" means not blacklisted (offer to blacklist, highlighted); any other non-empty value
		// is treated as blacklisted.
		String isBlackList = teacherProfile.getIs_myblack();
		if(!TextUtils.isEmpty(isBlackList)){
			if("1".equals(isBlackList)){
				blacklistButton.setText("拉黑");
			} else {
				blacklistButton.setText("解除拉黑");
			}
			
			blacklistButton.setTextColor("1".equals(isBlackList) ? getResources().getColor(R.color.la_hei) : getResources().getColor(R.color.text_color_grey));
		} else {
			// A missing status is normalised to "1" so the blacklist click handler, which ignores
			// empty status, still works.
			teacherProfile.setIs_myblack("1");
			blacklistButton.setText("拉黑");
		}
		
		String isFollow = teacherProfile.getIs_follow();
		if(!TextUtils.isEmpty(isFollow)){
			if("1".equals(isFollow)){
				followButton.setText("关注");
			} else {
				followButton.setText("已关注");
			}
		}
	}

	/**
	 * Requests the current page of users the profile follows, 10 per page, answered by
	 * followListCallback.
	 */
	private void loadFollowList(){
		
		if (isLoading) {
			return;
		}
		// The dialog shown here is dismissed by followListCallback.onFinshed.
		if(isFirstLoad){
			isFirstLoad = false;
			showProgressDialog();
		}
		
		// The request is sent only for a signed-in account with a non-zero user id; without a
		// profile user id the page carries no user filter.
		if (GlobalCache.getInstance().getAccount() != null
				&& GlobalCache.getInstance().getAccount().getUserId() != 0) {

			ZJsonRequest ztequest = ZJsonRequest.getDefault();
			
			PageVO pageVO = new PageVO();
			
			if(!Util.isNullOrEmpty(teacherProfile)){
				String userId = teacherProfile.getUser_id();
				if(!TextUtils.isEmpty(userId)){
					pageVO.setUserId(userId);
				}
			}
			
			pageVO.setPage(currentPage);
			pageVO.setPageSize(10);
			ztequest.setData(pageVO);
			
			
			
			HttpUtils_2.httpPost(this, "api/user/myfollow/userlist/", ztequest, followListCallback);
		}
		
		// Set after the request call; followListCallback.onFinshed clears it.
		isLoading = true;
	}
	
	/**
	 * Sizes the tab indicator to 100 px, or half the screen if that is smaller, and records the
	 * screen width for the scroll math.
	 */
	private void adjustIndicatorWidth() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;

        // 获取Indicator的初始参数
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
        lp.width = (screenWidth / 2 > 100) ? 100 : ( screenWidth / 2);
        tabLine.setLayoutParams(lp);
		
	}
    @Override
	public void finish() {
		super.finish();
		MobclickAgent.onEvent(this, "zhiboxueshengxiangqingye_back");
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_exit:
			finish();
			break;

		case R.id.tv_zhuye:
			viewPager.setCurrentItem(0);
			break;
			
		case R.id.tv_guanzhu_number:
			viewPager.setCurrentItem(1);
			break;
		
		case R.id.tv_guanzhu_close_follow:
			MobclickAgent.onEvent(this, "zhiboxueshengxiangqingye_guanzhu_click");
			
			String isFollowed = teacherProfile.getIs_follow();
			if(TextUtils.isEmpty(isFollowed)){
				return;
			}
			
			if("1".equals(isFollowed)){
				updateFollow("00", "api/user/followTeacher/");
			} else if("2".equals(isFollowed)){
				updateFollow("01", "api/user/unfollowTeacher/");
			} else {
				return;
			}
			break;
			
		case R.id.tv_guanzhu_lahei:
			MobclickAgent.onEvent(this, "zhiboxueshengxiangqingye_lahei_click");
			String isBlackList = teacherProfile.getIs_myblack();
			if(TextUtils.isEmpty(isBlackList)){
				return;
			}
			
			// The builder stays null only when the status is neither "1" nor "2", and that case
			// returns before the builder is used.
			CustomDialog.Builder builder = null;
			// Current status "1" (not blacklisted): confirming sends target status "2". The "2"
			// branch below confirms lifting it with target "1".
			if("1".equals(isBlackList)){
				builder = new CustomDialog.Builder(
						context)
						.setMessage("拉黑将解除您与TA的关注关系,对方不可以在关注您或私信您")
						.setTitle("提示")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										updateBlacklist("2");
										if(dialog != null){
											dialog.cancel();
											dialog.dismiss();
										}
									}
								});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(dialog != null){
							dialog.cancel();
							dialog.dismiss();
						}
						
					}
				});
			} else if("2".equals(isBlackList)){
				builder = new CustomDialog.Builder(
						context)
						.setTitle("提示")
						.setMessage("您确定要解除拉黑此用户么？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										updateBlacklist("1");
										if(dialog != null){
											dialog.cancel();
											dialog.dismiss();
										}
									}
								});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(dialog != null){
							dialog.cancel();
							dialog.dismiss();
						}
						
					}
				});
			} else {
				return;
			}
			
			// Outside taps cannot close the dialog, so only the two buttons end it.
			builder.setRightGreen(false);
			CustomDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			break;
			
		case R.id.tv_guanzhu_sms:
			MobclickAgent.onEvent(this, "zhiboxueshengxiangqingye_sixin_click");
			// Passes the profile's identity to the chat screen.
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userId",
					teacherProfile.getUser_id());
			intent.putExtra("nick_name",
					teacherProfile.getNickname());
			intent.putExtra("avatar",
					teacherProfile.getAvatar_new());
			intent.putExtra("gender",
					teacherProfile.getGender());
			intent.putExtra("role", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		useTransparentActionBar();
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "zhiboxueshengxiangqingye_enter");
		setContentView(R.layout.activity_follow_people_detail);
		
		// context must be set before initViews, which inflates the pager pages with it.
		context = this;
		initExtras();
		initViews();
		adjustIndicatorWidth();
	}

	/**
	 * Loads data in onStart rather than onCreate, so the profile and first page are re-requested
	 * each time the screen returns to the foreground.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// With no id extra, the intent's profile is bound directly and the list starts from page
		// 1.
		if (!TextUtils.isEmpty(userId)) {
			requestProfile();
		} else {
			bindProfile();
			currentPage = 1;
			isRefresh = true;
			loadFollowList();			
		}
	}

	/**
	 * Serves the two prebuilt page views; the pager adds and removes them as it scrolls.
	 */
	class FollowPagerAdapter extends PagerAdapter{
		
		private List<View> views;
		
		public FollowPagerAdapter(List<View> views){
			this.views = views;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override
		public int getCount() {
			return views.size();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}
	}
	
}
