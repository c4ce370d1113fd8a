/*
 * Shows one level of a major/title picker and returns the chosen path to whoever started it.
 * loadData fetches either a major list or a title list into the shared adapter, depending on the
 * extras read by readExtras. Tapping a major starts another instance of this activity one level
 * deeper and waits for its result. Tapping a title ends the chain with a one-item list. Each level
 * that gets a result back puts its own tapped item at the front of the list before passing it on.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bu54.teacher.adapter.InstitutionsAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.MajorNewVO;
import com.bu54.teacher.net.vo.MajorRequest;
import com.bu54.teacher.net.vo.TitleVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfessionalLevelActivity extends BaseActivity {
	private InstitutionsAdapter adapter;
	private ListView listView;

	public static final String EXTRA_TITLE = "extra_title";

	public static final String EXTRA_REQUESTTITLE = "extra_requesttitle";

	public static final String EXTRA_MAJORTOPID = "extra_majortopid";

	public static final String EXTRA_MAJORLOWID = "extra_majorlowid";

	public static final String LASTSELECT_TITLEID = "lastselect_titleid";

	public static final String EXTRA_VO = "vo";

	private String title;
	private boolean requestTitle;
	private int majorTopId;
	private int majorLowId;
	private String lastSelectTitleId;

	/**
	 * Row tapped last in this instance. onActivityResult puts it at the front of the child's list,
	 * so it has to be set before the child activity returns.
	 */
	private Object selectedItem;

	private CustomTitle titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 5);
		titleBar.setContentLayout(R.layout.activity_area_list);
		setContentView(titleBar.getMViewGroup());
		readExtras();
		initTitleBar();
		initListView();
		loadData();
	}

	private void initTitleBar() {

		titleBar.setTitleText("专业职称");
		if (!TextUtils.isEmpty(title)) {
			titleBar.setTitleText(title);
		}

		titleBar.getleftlay().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * A MajorNewVO row opens a deeper picker level, and a TitleVO row completes the selection.
	 * Rows of other types, and null items, are ignored.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectedItem = adapter.getItem(position);
			if (selectedItem != null) {
				if (selectedItem instanceof MajorNewVO) {
					MajorNewVO vo = (MajorNewVO) selectedItem;
					// Only the first level, started with no top id so the extra reads 0, records
					// the tapped major as the top id. Deeper levels keep the top id handed down to
					// them.
					if (getIntent().getIntExtra(EXTRA_MAJORTOPID, 0) == 0) {
						majorTopId = vo.getMajorId();
					}
					Intent intent = new Intent(
							ProfessionalLevelActivity.this,
							ProfessionalLevelActivity.class);
					intent.putExtra(EXTRA_TITLE, vo.getMajorName());
					// The child loads titles rather than sub-majors unless this major's
					// isHaveChild value is "2".
					intent.putExtra(EXTRA_REQUESTTITLE,
							!"2".equalsIgnoreCase(vo.getIsHaveChild()));
					intent.putExtra(EXTRA_MAJORTOPID, majorTopId);
					intent.putExtra(EXTRA_MAJORLOWID, vo.getMajorId());
					intent.putExtra(LASTSELECT_TITLEID, lastSelectTitleId);
					// The same requestCode constant is checked in onActivityResult, so only
					// results from these child levels are handled there.
					startActivityForResult(intent, requestCode);
				} else if (selectedItem instanceof TitleVO) {
					// The tapped title is marked as selected and sent back as a single-element
					// list. Levels above prepend their majors to that list.
					adapter.setSelectId(""
							+ ((TitleVO) selectedItem).getTitleId());
					List<Object> selects = new ArrayList<Object>();
					selects.add(selectedItem);
					ProfessionalLevelActivity.this.setResult(
							RESULT_OK,
							new Intent().putExtra(EXTRA_VO,
									(Serializable) selects));
					ProfessionalLevelActivity.this.finish();
				}
			}
		}
	};

	/**
	 * The major id is sent as the plain request data, with the object id set to "String".
	 */
	private void requestTitleList(String majorId) {
		showProgressDialog();
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(majorId);
		request.setObjId("String");
		HttpUtils_2.httpPost(this, "auth/xinban/title/list",
				HttpUtils_2.SERVER_ADDRESS_CMS, request, titleListCallback);
	}

	private void readExtras() {
		Intent intent = getIntent();
		if (intent.hasExtra(EXTRA_TITLE)) {
			title = intent.getStringExtra(EXTRA_TITLE);
		}
		if (intent.hasExtra(EXTRA_REQUESTTITLE)) {
			requestTitle = intent.getBooleanExtra(EXTRA_REQUESTTITLE, false);
		}
		if (intent.hasExtra(EXTRA_MAJORTOPID)) {
			majorTopId = intent.getIntExtra(EXTRA_MAJORTOPID, 0);
		}
		if (intent.hasExtra(EXTRA_MAJORLOWID)) {
			majorLowId = intent.getIntExtra(EXTRA_MAJORLOWID, 0);
		}

		if (intent.hasExtra(LASTSELECT_TITLEID)) {
			lastSelectTitleId = intent.getStringExtra(LASTSELECT_TITLEID);
		}
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.listview);
		adapter = new InstitutionsAdapter(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(itemClickListener);
	}

	private void loadData() {
		// The requestTitle flag comes from the parent's extra, so a level shows either titles or
		// majors, never both.
		if (requestTitle) {
			requestTitleList(String.valueOf(majorLowId));
		} else {
			requestMajorList();
		}
	}

	private void requestMajorList() {
		showProgressDialog();
		ZJsonRequest request = ZJsonRequest.getDefault();
		MajorRequest majorRequest = new MajorRequest();
		// At the first level both ids are 0 unless the caller supplied them.
		majorRequest.setMajorTopId(majorTopId);
		majorRequest.setMajorLowId(majorLowId);
		request.setData(majorRequest);
		HttpUtils_2.httpPost(this, "auth/xinban/major/list",
				HttpUtils_2.SERVER_ADDRESS_CMS, request, majorCallback);
	}

	private final int requestCode = 1001;

	private final BaseRequestCallback majorCallback = new BaseRequestCallback() {

		@Override
		public void onFinshed(int what, Object msg) {
			super.onFinshed(what, msg);
			dismissProgressDialog();
		}

		@Override
		public void onSuccess(int id, Object result) {
			if (result != null && result instanceof List) {
				@SuppressWarnings("unchecked")
				List<MajorNewVO> list = (List<MajorNewVO>) result;
				// A null, non-list or empty result leaves the adapter's current rows unchanged.
				if (!Util.isNullOrEmpty(list)) {
					adapter.setmList(list);
				}
			}
		}
	};

	private final BaseRequestCallback titleListCallback = new BaseRequestCallback() {

		@Override
		public void onFinshed(int what, Object msg) {
			super.onFinshed(what, msg);
			dismissProgressDialog();
		}

		@Override
		public void onSuccess(int id, Object result) {
			if (result != null && result instanceof List) {
				@SuppressWarnings("unchecked")
				List<TitleVO> list = (List<TitleVO>) result;
				if (!Util.isNullOrEmpty(list)) {
					adapter.setmList(list);

					// Re-highlights the title chosen in an earlier session, which was passed down
					// through every level as LASTSELECT_TITLEID.
					if (!TextUtils.isEmpty(lastSelectTitleId)) {
						adapter.setSelectId(lastSelectTitleId);
					}
				}
			}
		}
	};

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Example: the title level returns [title], and its parent makes that [major, title] and
		// passes it up. A list that already holds two or more items is forwarded as it is.
		if (requestCode == this.requestCode && resultCode == RESULT_OK
				&& data.hasExtra(EXTRA_VO)) {
			@SuppressWarnings("unchecked")
			List<Object> selects = (List<Object>) data
					.getSerializableExtra(EXTRA_VO);
			if (selects != null && selects.size() < 2) {
				selects.add(0, selectedItem);
			}
			setResult(RESULT_OK,
					data.putExtra(EXTRA_VO, (Serializable) selects));
			finish();
		}
	}
}
