/*
 * Shows an answer dialog for a pushed question and later a per-option tally of who picked what.
 * The constructor builds the dialog and title view. `setQuestion` must run before `showAskView`,
 * because `count` and `single` decide how many options the grid shows and how clicks behave. Grid
 * clicks flip the `status` flag in the `askDataList` maps, and OK sends the comma-joined selected
 * letters through `LiveBusinessHelper`. `showResultView` swaps to a list layout backed by
 * `resultList`. `refreshResultView` then adds a user to every option found in an incoming answer
 * and redraws the list.
 */
package com.bu54.teacher.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.presenters.LiveBusinessHelper;
import com.bu54.teacher.live.presenters.viewinface.LiveBusinessView;
import com.bu54.teacher.net.vo.LiveQuestionResponseVo;
import com.bu54.teacher.net.vo.LiveQuestionResultVo;
import com.bu54.teacher.net.vo.LiveQuestionTypeVo;
import com.bu54.teacher.net.vo.LiveQuestionUserVo;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LiveTeachingTestAskDialog implements View.OnClickListener {

	private Context mContext;
	private CustomDialog dialog;
	private View mView;

	private Button mButtonOk;
	private MyGridView mGridView;
	private ListView mListView;
	private MyListAdapter mMyListAdapter;

	private LiveBusinessHelper mLiveBusinessHelper;
	private LiveBusinessView mLiveBusinessView;
	private String qId;

	private List<Map<String, Object>> askDataList;
	private ArrayList<LiveQuestionResponseVo> resultList;

	private TextView mTextViewTitle;
	private boolean single;
	private int count;

	/**
	 * Index-string to option-letter table; `getTeachingTestPushData` looks up "0" to `count`-1, so
	 * a `count` above 6 gives entries whose name and value are null.
	 */
	private final Map<String, String> askValue = new HashMap<String, String>() {
		private static final long serialVersionUID = 1L;
		{
			put("0", "A");
			put("1", "B");
			put("2", "C");
			put("3", "D");
			put("4", "E");
			put("5", "F");
		}
	};

	/**
	 * `init` runs here, so the dialog and `mTextViewTitle` exist before `setQuestion` writes the
	 * title.
	 */
	public LiveTeachingTestAskDialog(Context context,
			LiveBusinessView liveBusinessView) {
		mLiveBusinessHelper = new LiveBusinessHelper(context, liveBusinessView);
		mLiveBusinessView = liveBusinessView;
		this.mContext = context;
		init();
	}

	/**
	 * Appends the value of every entry whose status is true, each followed by a comma, in list
	 * order; with A and C ticked the result is "A,C,". An empty string means nothing is selected,
	 * which both the OK-button styling and `onClick` rely on.
	 */
	private String getResult() {
		if (askDataList == null || askDataList.size() <= 0) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		Map<String, Object> itemData;

		for (Iterator<Map<String, Object>> iterator = askDataList.iterator(); iterator
				.hasNext();) {
			itemData = iterator.next();
			if ((Boolean) itemData.get("status")) {
				sb.append((String) itemData.get("value")).append(",");
			}
		}

		return sb.toString();
	}

	/**
	 * Builds `count` fresh maps with name and value both set to the option letter and status
	 * false; a `count` of zero or less gives an empty list.
	 */
	private List<Map<String, Object>> getTeachingTestPushData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		for (int i = 0; i < count; i++) {
			map = new HashMap<String, Object>();
			map.put("name", askValue.get(String.valueOf(i)));
			map.put("value", askValue.get(String.valueOf(i)));
			map.put("status", false);
			list.add(map);
		}
		return list;
	}

	/**
	 * Wraps the inflated layout in a `CustomDialog` and sets its window animation, then wires the
	 * close button and title.
	 */
	private void init() {

		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		mView = View.inflate(mContext, R.layout.dialog_live_teachingtest_ask,
				null);
		builder.setContentView(mView);
		dialog = builder.create();
		dialog.getWindow().setWindowAnimations(
				R.style.animation_live_teachingtest_dialog);
		initViews();

	}
	
	/**
	 * Runs on every `showAskView`, so each call rebuilds `askDataList` and clears earlier
	 * selections; OK starts in the grey style because nothing is selected yet.
	 */
	private void initPushView() {

		askDataList = getTeachingTestPushData();

		mView.findViewById(R.id.layout_ask).setVisibility(View.VISIBLE);
		mView.findViewById(R.id.layout_listview).setVisibility(View.GONE);

		mView.findViewById(R.id.button_cance).setOnClickListener(this);
		mButtonOk = (Button) mView.findViewById(R.id.button_ok);
		mButtonOk.setTextColor(mContext.getResources().getColor(
				R.color.text_color_light));
		mButtonOk
				.setBackgroundResource(R.drawable.shape_background_roundconner_border_grey3);
		mButtonOk.setOnClickListener(this);

		mGridView = (MyGridView) mView.findViewById(R.id.gridview);
		mGridView.setAdapter(new MyGridViewAdapter(mContext, askDataList));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyGridViewAdapter.ViewHolder holder;

				// The holder was stored as the view tag by `MyGridViewAdapter.getView`.
				holder = (MyGridViewAdapter.ViewHolder) view.getTag();
				holder.checkbox.toggle(); // 更改状态

				// For single choice, a click that checked a box first clears every entry, so only
				// the clicked one can end up true.
				if (single) {
					if (holder.checkbox.isChecked()) {
						Map<String, Object> map;
						for (Iterator<Map<String, Object>> iterator = askDataList
								.iterator(); iterator.hasNext();) {
							map = iterator.next();
							map.put("status", false);
						}
					}
				}

				// 单选题取消选中时不更新状态
				if (!single || holder.checkbox.isChecked()) {
					// In single mode an uncheck skips this block and leaves status true, so the
					// rebind below shows that box checked again.
					Map<String, Object> map = askDataList.get(position);
					map.put("status", holder.checkbox.isChecked());
					int pos = askDataList.indexOf(map);
					askDataList.remove(pos);
					askDataList.add(pos, map);
				}

				((MyGridViewAdapter) parent.getAdapter())
						.setData(askDataList);

				// Restyles OK from the current selection: grey when `getResult` is empty, the
				// normal button look otherwise.
				String text = getResult();
				if (TextUtils.isEmpty(text)) {
					mButtonOk
							.setTextColor(mContext.getResources().getColor(
									R.color.text_color_light));
					mButtonOk
							.setBackgroundResource(R.drawable.shape_background_roundconner_border_grey3);
				} else {
					mButtonOk.setBackgroundResource(R.drawable.draw_btn_nomal);
					mButtonOk.setTextColor(mContext.getResources().getColor(
							R.color.textcolor_white));
				}
			}

		});
	}

	/**
	 * The adapter holds the same `resultList` reference, so entries added later by
	 * `refreshResultView` appear after `notifyDataSetChanged`.
	 */
	private void initResultView() {

		mView.findViewById(R.id.layout_listview).setVisibility(View.VISIBLE);
		mView.findViewById(R.id.layout_ask).setVisibility(View.GONE);
		mListView = (ListView) mView.findViewById(R.id.listview);

		mMyListAdapter = new MyListAdapter(mContext, resultList);
		mListView.setAdapter(mMyListAdapter);

	}

	private void initViews() {
		mView.findViewById(R.id.button_close).setOnClickListener(this);
		mTextViewTitle = (TextView) mView.findViewById(R.id.textview_title);
	}

	public void close() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog.cancel();
		}
	}

	/**
	 * Close and cancel both close the dialog. OK with nothing selected shows a toast and keeps the
	 * dialog open. Otherwise it sends the question id with the joined answer, such as "A,C,".
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		switch (viewId) {
		case R.id.button_close:
		case R.id.button_cance:
			close();
			break;
		case R.id.button_ok:
			String result = getResult();

			if (TextUtils.isEmpty(result)) {
				Toast.makeText(mContext, "请选择答案", Toast.LENGTH_SHORT).show();
				return;
			}

			LiveQuestionResultVo resultVo = new LiveQuestionResultVo();
			resultVo.setQ_id(qId);
			resultVo.setSelected_value(result);

			mLiveBusinessHelper.askTeachingTest(mContext, resultVo);
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing unless the dialog is showing and both `resultList` and the answer are
	 * non-empty. `mMyListAdapter` comes from `showResultView`, so that call must come first. Each
	 * option whose value occurs in the answer string gets a new user with the sender's nickname;
	 * answer "A,C," adds one user to A and one to C.
	 */
	public void refreshResultView(LiveQuestionResultVo data) {

		if (dialog == null || !dialog.isShowing()) {
			return;
		}

		String answer = data.getSelected_value();
		if (Util.isNullOrEmpty(resultList) || TextUtils.isEmpty(answer)) {
			return;
		}

		for (LiveQuestionResponseVo vo : resultList) {
			if (answer.contains(vo.getSelected_value())) {
				LiveQuestionUserVo userVo = new LiveQuestionUserVo();
				userVo.setNickname(data.getUser_name());

				if (vo.getList() == null) {
					vo.setList(new ArrayList<LiveQuestionUserVo>());
				}
				vo.getList().add(userVo);
			}
		}

		mMyListAdapter.notifyDataSetChanged();
	}

	/**
	 * Type 0 means single choice and 1 means multiple choice. Any other type leaves `single` and
	 * the title as they were. `count` comes from `selected_topic` and sets the grid size at the
	 * next `showAskView`.
	 */
	public void setQuestion(LiveQuestionTypeVo vo) {
		qId = vo.getQ_id();
		count = vo.getSelected_topic();
		if (vo.getQuestion_type() == 0) {
			single = true;
			mTextViewTitle.setText("单选题");
		} else if (vo.getQuestion_type() == 1) {
			single = false;
			mTextViewTitle.setText("多选题");
		}
	}

	public void showAskView() {

		initPushView();

		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Stores the list before `initResultView`, which binds it to a new adapter; the dialog is
	 * shown only if it is not already visible.
	 */
	public void showResultView(ArrayList<LiveQuestionResponseVo> resultList) {

		this.resultList = resultList;

		initResultView();

		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * One row per option, showing its value and the number of users as "N人".
	 */
	class MyListAdapter extends BaseAdapter {

		private ArrayList<LiveQuestionResponseVo> mList;
		private Context mContext;

		public MyListAdapter(Context context,
				ArrayList<LiveQuestionResponseVo> list) {
			this.mContext = context;
			this.mList = list;
		}

		@Override
		public int getCount() {
			return !Util.isNullOrEmpty(mList) ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return !Util.isNullOrEmpty(mList) ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;

			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(mContext,
						R.layout.item_live_teachingtest_group, null);
				holder.mTextViewValue = (TextView) view
						.findViewById(R.id.textview_group_tag);
				holder.mTextViewCount = (TextView) view
						.findViewById(R.id.textview_group_count);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			LiveQuestionResponseVo vo = mList.get(position);
			holder.mTextViewValue.setText(vo.getSelected_value());
			// Reset to zero first, because recycled row views keep the last count they showed.
			holder.mTextViewCount.setText("0人");

			if (!Util.isNullOrEmpty(vo.getList())) {
				holder.mTextViewCount.setText(vo.getList().size() + "人");
			}

			return view;
		}

		public class ViewHolder {
			public TextView mTextViewValue;
			public TextView mTextViewCount;
		}
	}

	/**
	 * One checkbox per option map, labelled by "name" and checked from "status".
	 */
	class MyGridViewAdapter extends BaseAdapter {

		private List<Map<String, Object>> mList;
		private Context mContext;

		public MyGridViewAdapter(Context context,
				List<Map<String, Object>> list) {
			this.mContext = context;
			this.mList = list;
		}

		@Override
		public int getCount() {
			return mList != null && mList.size() > 0 ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null && mList.size() > 0 ? mList.get(position)
					: null;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;

			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(mContext, R.layout.item_live_teaching_option, null);
				holder.checkbox = (CheckBox) view.findViewById(R.id.cb);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			Map<String, Object> map = mList.get(position);
			holder.checkbox.setText((String) map.get("name"));
			// The Boolean cast needs a status in every map; `getTeachingTestPushData` always sets
			// one.
			holder.checkbox.setChecked((Boolean) map.get("status"));

			return view;
		}
		
		/**
		 * Replaces the backing list and redraws, so every checkbox is re-bound from the stored
		 * status values.
		 */
		public void setData(List<Map<String, Object>> list) {
			mList = list;
			notifyDataSetChanged();
		}

		public class ViewHolder {
			public CheckBox checkbox;
		}
	}
}
