/*
 * Shows the signed-in account's students in pages of 10 and opens StudentDetailActivity for a
 * tapped row. Each view creation resets to page 1 and calls loadData, which posts one page request
 * at a time behind the requesting flag. requestCallback clears the list on refresh, appends rows,
 * advances the page after a full page and shows the empty layout when nothing is loaded.
 * Pull-to-refresh and load-more both go through loadData.
 */
package com.bu54.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.StudentDetailActivity;
import com.bu54.teacher.adapter.StudentListAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.vo.StudentProfileVO;
import com.bu54.teacher.net.vo.TeacherVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.TimeUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的学生列表界面
 */
public class MyStudentFragment extends BaseFragment {
	public static final String EXTRA_TAG = "extra_tag";
	public static final String TAG_ASK_COURSE_OFFLINE = "ask_course_offline";   // 见面课的tag

	private View                 emptyLayout;
	/**
	 * Set for a page-1 reload; onSuccess clears the old rows and resets it, and onError also
	 * resets it.
	 */
	private boolean              refreshing;
	private XListView            listView;
	private BaseActivity         activity;
	private StudentListAdapter   studentAdapter;
	private View                 rootView;
	private List<Object>         dataList = new ArrayList<Object>();
	private int                  page     = 1;

	private boolean              requesting = false;

	/**
	 * 刷新的监听
	 */
	private final XListView.IXListViewListener refreshListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// A pull made while a load is pending only closes the new spinner; the pending request
			// is left to finish.
			if (refreshing || requesting) {
				listView.stopRefresh();
				return;
			}
			page = 1;
			refreshing = true;
			listView.setRefreshTime(TimeUtil.getChatTime(System.currentTimeMillis()));
			// 刷新的方法
			loadData();
		}

		@Override
		public void onLoadMore() {
			// 加载的方法
			loadData();
		}
	};

	/**
	 * 列表的点击事件
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position == 0) {
				return;
			}
			// Position 0 is ignored and position n maps to adapter item n-1, because the list
			// shows one row ahead of the adapter's items.
			Object item = studentAdapter.getItem(position-1);
			if (item == null) {
				return;
			}
			String  user_id=null;
			// Rows can be StudentProfileVO or TeacherVO, and each keeps the id in a different
			// getter; any other type leaves user_id null, and the detail screen still opens.
			if(item instanceof StudentProfileVO){
				StudentProfileVO vo = (StudentProfileVO) item;
				 user_id = vo.getUser_id();
			}else if(item instanceof TeacherVO){
				TeacherVO vo = (TeacherVO) item;
				 user_id = vo.getTeacherId();
			}
			Intent intent = new Intent(activity, StudentDetailActivity.class);
			intent.putExtra("userid",user_id);
			startActivity(intent);
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is inflated once and reused. A reused view is detached from its old parent
		// before being returned.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_mystudent, container, false);
			initViews(rootView);
		} else {
			if (rootView != null && rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		}
		// Unlike the first inflation alone, every view creation reloads from page 1 as a refresh.
		page = 1;
		refreshing = true;
		loadData();
		return rootView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaching the kept view here lets the next onCreateView add it to a new container.
		if (rootView != null && rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
	}


	/**
	 * 初始化FragMent
	 * @param rootView
	 */
	private void initViews(View rootView) {
		emptyLayout = rootView.findViewById(R.id.layout_null);
		listView = (XListView) rootView.findViewById(R.id.listview);

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(refreshListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.setRefreshTime(TimeUtil.getChatTime(System.currentTimeMillis()));
		studentAdapter = new StudentListAdapter(activity);
		listView.setAdapter(studentAdapter);
	}

	/**
	 * 获取数据
	 */
	private void loadData() {

		// With no account, only refreshing is cleared; requesting is left as it is and nothing is
		// posted.
		if(GlobalCache.getInstance().getAccount() == null || GlobalCache.getInstance().getAccount().getUserId() == 0){
			refreshing = false;
			return;
		}
		if (requesting) {
			return;
		}
		// Released in onFinshed, so a second loadData call before the response arrives is dropped.
		requesting = true;
		ZJsonRequest jsonrequest = ZJsonRequest.getDefault();
		PageVO vo = new PageVO();
		vo.setUserId(GlobalCache.getInstance().getAccount().getUserId() + "");
		vo.setPage(page);
		vo.setPageSize(10);
		jsonrequest.setData(vo);
		HttpUtils_2.httpPost(activity, "api/live/get/student/teacher/info", jsonrequest, requestCallback);
	}

	private BaseRequestCallback requestCallback = new BaseRequestCallback() {
		@Override
		public void onSuccess(int code, Object data) {
			// On refresh, the empty list is pushed to the adapter and load-more is turned off
			// before new rows are appended.
			if (refreshing) {
				dataList.clear();
				refreshing = false;
				studentAdapter.setData(dataList);
				listView.setPullLoadEnable(false);
			}
			// Only a List payload is used; an empty list returns early, leaving dataList as it is.
			if (data != null && data instanceof List) {
				List vo = (List) data;
				if (Util.isNullOrEmpty(vo)) {
					return;
				}
				dataList.addAll(vo);
				studentAdapter.setData(dataList);

				// A full page of 10 rows turns load-more on and moves to the next page; a shorter
				// page turns it off.
				if (vo.size() >= 10) {
					listView.setPullLoadEnable(true);
					page++;
				} else {
					listView.setPullLoadEnable(false);
				}
			}
		}

		@Override
		public void onError(int code, String msg) {
			super.onError(code, msg);
			// Resetting refreshing after a failure keeps onRefresh's guard from blocking the next
			// pull.
			refreshing = false;
		}

		@Override
		public void onFinshed(int code, Object data) {
			super.onFinshed(code, data);
			listView.stopRefresh();
			listView.stopLoadMore();
			// The empty layout is hidden first and shown again only when dataList has no rows
			// after this response.
			emptyLayout.setVisibility(View.GONE);
			if (Util.isNullOrEmpty(dataList)) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
			requesting = false;
		}
	};
}
