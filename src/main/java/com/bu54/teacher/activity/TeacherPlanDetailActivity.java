/*
 * Shows a teaching plan and lets the teacher rename it, reorder and add its items, save the
 * changes and send it. onCreate reads a course, a mode and a PlanVO from the intent. Depending on
 * the mode it has the server generate and save a plan, loads a custom plan, or loads an existing
 * plan by id. Each server reply is stored in currentPlan and drawn by showPlan. The title bar's
 * right button toggles edit mode, and leaving edit mode posts an update only when isPlanChanged
 * finds the adapter's items differ from the planItems snapshot. The send button appears only for
 * an unsent plan, and a confirmation dialog comes first when the plan is incomplete.
 */
package com.bu54.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.adapter.TeacherPlanListAdapter;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.CourseVO;
import com.bu54.teacher.net.vo.PlanItemVO;
import com.bu54.teacher.net.vo.PlanVO;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.DragListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 老师端制定教学计划详情activity
 */
public class TeacherPlanDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Intent extra key for the int mode, whose values are the four constants below; any value
	 * other than the two create modes loads the existing plan with the send button hidden.
	 */
	public static final String PLANDETAIL_MODE = "PLANDETAIL_MODE";

	public static final int PLANDETAIL_MODE_CREATE_DEFAULT = 0;
	public static final int PLANDETAIL_MODE_CREATE_CUSTOM = 1;
	public static final int PLANDETAIL_MODE_SEE = 2;
	public static final int PLANDETAIL_MODE_EDIT = 3;

	private DragListView planListView;
	private TeacherPlanListAdapter planListAdapter;
	private View addButton;
	private View sendButton;
	private TextView planTitleView;
	private EditText planTitleEdit;
	private CustomTitle titleBar;
	/**
	 * Snapshot of the items from the last server reply, which isPlanChanged compares with the
	 * adapter's current data.
	 */
	private ArrayList<PlanItemVO> planItems = new ArrayList<PlanItemVO>();
	private Animation showAnimation;
	private Animation dismissAnimation;
	private int normalItemHeight;
	private CourseVO course;
	public static final String EXTRA_COURSE_INFO = "info";
	public static final String EXTRA_SELECTEDJIANGYILIST = "SelectedJiangYiList";
	public static final String EXTRA_PLANITEM = "PlanItem";
	private int mode = -1;
	/**
	 * Latest plan returned by any server call; it stays null until the first reply, and updating,
	 * sending and the send button all depend on it.
	 */
	PlanVO currentPlan;
	/**
	 * Plan passed in the intent under planVo; when it is absent, onCreate makes no server request.
	 */
	PlanVO requestPlan;
	/**
	 * Set while edit mode is on; while true, shouldShowSendButton returns false.
	 */
	private boolean editing = false;

	private void initTitleBar() {
		titleBar.setTitleText("教学计划");
		titleBar.setRightText("编辑");
		titleBar.getleftlay().setOnClickListener(this);
		titleBar.getmTvRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.quickClick()) {
					return;
				}
				toggleEditMode();
			}
		});
	}

	/**
	 * Chooses the direction from the right button's current text, so that text is the real mode
	 * state and must stay one of the two literals. Entering edit mode unlocks dragging, slides in
	 * the add button and swaps the title view for the edit field.
	 */
	private void toggleEditMode() {
		if (titleBar.getmTvRight().getText().equals("编辑")) {
			titleBar.setRightText("完成");
			editing = true;
			planListAdapter.setEditMode(true);
			planListView.setLock(false);
			addButton.startAnimation(showAnimation);
			planTitleView.setVisibility(View.INVISIBLE);
			planTitleEdit.setVisibility(View.VISIBLE);
			planTitleEdit.setText(planTitleView.getText());
			sendButton.setVisibility(View.INVISIBLE);
		} else if (titleBar.getmTvRight().getText().equals("完成")) {
			titleBar.setRightText("编辑");
			editing = false;
			planListAdapter.setEditMode(false);
			planListView.setLock(true);
			addButton.startAnimation(dismissAnimation);
			// The edited title is copied back before updatePlan runs, because updatePlan reads the
			// title from planTitleView.
			planTitleView.setText(planTitleEdit.getText());
			planTitleView.setVisibility(View.VISIBLE);
			planTitleEdit.setVisibility(View.INVISIBLE);

			// This check comes after editing is set to false, because shouldShowSendButton() always
			// returns false while editing.
			if (shouldShowSendButton()) {
				sendButton.setVisibility(View.VISIBLE);
			}

			if (isPlanChanged()) {
				updatePlan();
			}
		}
	}

	private void initViews() {
		planListView = (DragListView) findViewById(R.id.listview);
		addButton = findViewById(R.id.button_add);
		sendButton = findViewById(R.id.button_send);
		planTitleView = (TextView) findViewById(R.id.textview_plan_title);
		planTitleEdit = (EditText) findViewById(R.id.edittext_plan_title);
		normalItemHeight = (int) getResources().getDimension(
				R.dimen.height_normal_lieaner);
		planListAdapter = new TeacherPlanListAdapter(this, course);
		planListView.setAdapter(planListAdapter);
		addButton.setOnClickListener(this);
		dismissAnimation = AnimationUtils.loadAnimation(this,
				R.anim.animation_teacher_plan_add_dismiss);
		// The add button's visibility changes only when each animation ends, so it keeps its old
		// state while the animation plays.
		dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				addButton.setVisibility(View.INVISIBLE);
			}
		});
		showAnimation = AnimationUtils.loadAnimation(this,
				R.anim.animation_teacher_plan_add_show);
		showAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				addButton.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * The title is replaced only when the plan's title is non-empty, so an empty title keeps
	 * whatever was shown before. The items are copied into planItems and handed to the adapter,
	 * and the send button is recomputed from the new plan.
	 */
	private void showPlan() {
		if (null == currentPlan) {
			return;
		}
		if (!TextUtils.isEmpty(currentPlan.planTitle)) {
			planTitleView.setText(currentPlan.planTitle);
		}
		if (null != currentPlan.teaches) {
			planItems.clear();
			planItems.addAll(currentPlan.teaches);
			planListAdapter.setData(planItems);
		} else {
			planItems.clear();
		}
		planListAdapter.notifyDataSetChanged();
		sendButton.setVisibility(shouldShowSendButton() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Returns true at the first difference, checked in this order: item count, teachId, teachName,
	 * course list presence and size, then each courseId. Ids and names compare ignoring case, so
	 * "Unit A" against "unit a" counts as unchanged, and two nulls compare equal.
	 */
	private boolean isPlanChanged() {
		if (planItems != null) {
			ArrayList<PlanItemVO> uidataItems = planListAdapter.getData();
			if (planItems.size() != uidataItems.size()) {
				return true;
			}
			for (int i = 0; i < planItems.size(); i++) {
				PlanItemVO beforeEdit = planItems.get(i);
				PlanItemVO afterEdit = uidataItems.get(i);
				if ((beforeEdit.teachId == null && afterEdit.teachId != null)
						|| (beforeEdit.teachId != null && afterEdit.teachId == null)) {
					return true;
				} else {
					if (beforeEdit.teachId != null
							&& afterEdit.teachId != null
							&& !beforeEdit.teachId
									.equalsIgnoreCase(afterEdit.teachId)) {
						return true;
					}
				}

				if ((beforeEdit.teachName == null && afterEdit.teachName != null)
						|| (beforeEdit.teachName != null && afterEdit.teachName == null)) {
					return true;
				} else {
					if (beforeEdit.teachName != null
							&& afterEdit.teachName != null
							&& !beforeEdit.teachName
									.equalsIgnoreCase(afterEdit.teachName)) {
						return true;
					}
				}
				ArrayList<CourseVO> beforeEditcourses = beforeEdit.courses;
				ArrayList<CourseVO> afterEditcourses = afterEdit.courses;
				// Two null lists mean this item's courses match, so the loop moves on; past this
				// chain both lists are non-null and the same size.
				if (beforeEditcourses == null && afterEditcourses == null) {
					continue;
				} else if (beforeEditcourses == null && afterEditcourses != null
						|| beforeEditcourses != null
						&& afterEditcourses == null) {
					return true;
				} else if (beforeEditcourses != null
						&& afterEditcourses != null) {
					int sizecourse1 = beforeEditcourses.size();
					int sizecourse12 = afterEditcourses.size();
					if (sizecourse1 != sizecourse12) {
						return true;
					}
				}
				for (int j = 0; j < beforeEditcourses.size(); j++) {
					CourseVO beforeEditcourse = beforeEditcourses.get(j);
					CourseVO afterEditcourse = afterEditcourses.get(j);
					if (beforeEditcourse == null && afterEditcourse != null
							|| beforeEditcourse != null
							&& afterEditcourse == null) {
						return true;
					} else if (beforeEditcourse != null
							&& afterEditcourse != null) {
						if (beforeEditcourse.courseId != afterEditcourse.courseId) {
							return true;
						}
					}

				}
			}
		}
		return false;
	}

	/**
	 * Posts requestPlan to the custom plan endpoint and shows the reply; onFinshed closes the
	 * progress dialog opened in onCreate on success or failure.
	 */
	private void loadCustomPlan() {
		ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
		PlanVO request = new PlanVO();
		request.studentId = "";
		request.teacherId = "";
		request.planType = "custom_plan";
		request.coursecardHour = 0;
		request.studentLevelId = "";
		request.orderId = "";
		zJsonRequest.setData(requestPlan);
		HttpUtils_2.httpPost(this, "teachplan/detail/custom",
				HttpUtils_2.SERVER_ADDRESS_TRS, zJsonRequest,
				new BaseRequestCallback() {
					@Override
					public void onSuccess(int id, Object obj) {
						currentPlan = (PlanVO) obj;
						showPlan();
					}

					@Override
					public void onError(int code, String msg) {
					}

					@Override
					public void onFinshed(int id, Object rseponse) {
						dismissProgressDialog();
					}
				});
	}

	/**
	 * Has the server generate and save a plan from requestPlan. First it sets subjectCode from the
	 * cached teacher's subject, but only when an account, a teacher detail and a non-empty subject
	 * are all present; otherwise subjectCode stays as it came in the intent.
	 */
	private void saveNewPlan() {
		ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
		Account account = GlobalCache.getInstance().getAccount();
		if (account != null) {
			TeacherDetail teacherDetail = account.getTeacherDetail();
			if (teacherDetail != null
					&& !TextUtils.isEmpty(teacherDetail.getSubject())
					&& requestPlan != null) {
				requestPlan.subjectCode = teacherDetail.getSubject();
			}
		}
		zJsonRequest.setData(requestPlan);
		HttpUtils_2.httpPost(this, "teachplan/generate/addsave",
				HttpUtils_2.SERVER_ADDRESS_TRS, zJsonRequest,
				new BaseRequestCallback() {
					@Override
					public void onSuccess(int id, Object obj) {
						currentPlan = (PlanVO) obj;
						showPlan();
					}

					@Override
					public void onError(int code, String msg) {
					}

					@Override
					public void onFinshed(int id, Object rseponse) {
						dismissProgressDialog();
					}
				});
	}

	/**
	 * Sends only requestPlan.planId, so requestPlan must be non-null, which onCreate checks before
	 * calling.
	 */
	private void loadPlanDetail() {
		ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
		zJsonRequest.setData(requestPlan.planId);

		HttpUtils_2.httpPost(this, "teachplan/view",
				HttpUtils_2.SERVER_ADDRESS_TRS, zJsonRequest,
				new BaseRequestCallback() {
					@Override
					public void onSuccess(int id, Object obj) {
						// When no course came with the intent, the first course of the first plan
						// item is copied and used as the adapter's course. The copy's id, name,
						// url and unit are cleared, and its other fields are kept.
						currentPlan = (PlanVO) obj;
						if (course == null && currentPlan != null
								&& currentPlan.teaches != null
								&& !currentPlan.teaches.isEmpty()
								&& currentPlan.teaches.get(0) != null
								&& currentPlan.teaches.get(0).courses != null
								&& !currentPlan.teaches.get(0).courses.isEmpty()
								&& currentPlan.teaches.get(0).courses.get(0) != null) {
							course = copyCourse(currentPlan.teaches.get(0).courses.get(0));
							if (course != null) {
								course.courseId = 0;
								course.courseName = null;
								course.url = null;
								course.setUnitId(0);
								course.setUnitName(null);
								if (planListAdapter != null) {
									planListAdapter.setCourse(course);
								}
							}
						}
						showPlan();
					}

					@Override
					public void onError(int code, String msg) {
					}

					@Override
					public void onFinshed(int id, Object rseponse) {
						dismissProgressDialog();
					}
				});
	}

	/**
	 * Deep-copies the course by writing it to a byte array with Java serialization and reading it
	 * back, so changing the copy leaves the plan's own course untouched. Any failure yields null,
	 * which the caller checks.
	 */
	private CourseVO copyCourse(CourseVO source) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(source);
			out.close();
			ObjectInputStream in = new ObjectInputStream(
					new ByteArrayInputStream(bytes.toByteArray()));
			return (CourseVO) in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Saves the adapter's current items and the shown title under currentPlan's id. The server's
	 * returned plan is then shown, which also refreshes the planItems snapshot. Nothing happens
	 * before the first plan has loaded.
	 */
	private void updatePlan() {
		if (currentPlan == null) {
			return;
		}
		showProgressDialog();
		PlanVO request = new PlanVO();
		ArrayList<PlanItemVO> uidataItems = planListAdapter.getData();
		request.planId = currentPlan.planId;
		request.teaches = uidataItems;
		request.planTitle = planTitleView.getText().toString();
		ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
		zJsonRequest.setData(request);
		HttpUtils_2.httpPost(this, "teachplan/edit/updatesave",
				HttpUtils_2.SERVER_ADDRESS_TRS, zJsonRequest,
				new BaseRequestCallback() {
					@Override
					public void onSuccess(int id, Object obj) {
						currentPlan = (PlanVO) obj;
						showPlan();
					}

					@Override
					public void onError(int code, String msg) {
					}

					@Override
					public void onFinshed(int id, Object rseponse) {
						dismissProgressDialog();
					}
				});
	}

	/**
	 * Sends the plan by id. On success it shows a toast, opens MainActivity with
	 * FLAG_ACTIVITY_CLEAR_TOP so that activities above an existing MainActivity are cleared, and
	 * finishes this one. On error only the progress dialog closes.
	 */
	private void sendPlan() {
		if (currentPlan == null) {
			return;
		}
		showProgressDialog();
		ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
		zJsonRequest.setData(currentPlan.planId);

		HttpUtils_2.httpPost(this, "teachplan/send",
				HttpUtils_2.SERVER_ADDRESS_TRS, zJsonRequest,
				new BaseRequestCallback() {
					@Override
					public void onSuccess(int id, Object obj) {
						Toast.makeText(TeacherPlanDetailActivity.this,
								"教学计划已发送", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(
								TeacherPlanDetailActivity.this,
								MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}

					@Override
					public void onError(int code, String msg) {
					}

					@Override
					public void onFinshed(int id, Object rseponse) {
						dismissProgressDialog();
					}
				});
	}

	/**
	 * Only the positive button calls sendPlan; the negative button has no listener and just closes
	 * the dialog.
	 */
	private void confirmSendIncomplete() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setMessage("您的教学计划不完整，是否继续发送?").setPositiveButton(
				"继续发送", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sendPlan();
					}
				});
		customBuilder.setNegativeButton("稍后发送", null);
		customBuilder.create().show();
	}

	/**
	 * The plan is incomplete when there is no plan, its item list is null or empty, or any item
	 * has an empty teachName. For items named "A" and "" it returns true at the second item. It
	 * reads currentPlan, so edits still only in the adapter are not checked.
	 */
	private boolean isPlanIncomplete() {
		if (currentPlan == null) {
			return true;
		}
		if (null != currentPlan.teaches) {
			if (currentPlan.teaches.size() <= 0) {
				return true;
			}
			for (int i = 0; i < currentPlan.teaches.size(); i++) {
				PlanItemVO itemVO = currentPlan.teaches.get(i);
				if (TextUtils.isEmpty(itemVO.teachName)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1001 is handled. The returned item carries its list position and
		// replaces realData of the UI row at that position, so the position must be within the
		// adapter's UI data.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1001:
				PlanItemVO planItemVO = (PlanItemVO) data
						.getSerializableExtra(EXTRA_PLANITEM);
				if (planItemVO != null && planItemVO.position >= 0) {
					TeacherPlanListAdapter.PlanUIData planUIData = (TeacherPlanListAdapter.PlanUIData) planListAdapter
							.getUIData().get(planItemVO.position);
					planUIData.realData = planItemVO;
					planListAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_add:
			// Appends an empty item to the adapter; the server sees it only when edit mode is left
			// and isPlanChanged finds the longer list.
			PlanItemVO planItemVO = new PlanItemVO();
			planListAdapter.addData(planItemVO);
			planListAdapter.notifyDataSetChanged();
			break;
		case R.id.button_send:
			// Sending needs a loaded plan id, so a tap before the first reply is ignored.
			if (currentPlan == null) {
				return;
			}
			if (isPlanIncomplete()) {
				confirmSendIncomplete();
			} else {
				sendPlan();
			}
			break;
		case R.id.ab_standard_leftlay:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 7);
		titleBar.setContentLayout(R.layout.activity_teachering_plan_detail);
		setContentView(titleBar.getMViewGroup());
		// course may be null here; loadPlanDetail then derives one from the loaded plan.
		course = (CourseVO) getIntent().getSerializableExtra(EXTRA_COURSE_INFO);
		initViews();
		sendButton.setOnClickListener(this);
		// Without a PLANDETAIL_MODE extra, mode stays -1 and falls into the last branch below.
		// That branch hides the send button and loads the plan.
		mode = getIntent().getIntExtra(PLANDETAIL_MODE, -1);
		requestPlan = (PlanVO) getIntent().getSerializableExtra("planVo");
		initTitleBar();
		if (requestPlan != null && !TextUtils.isEmpty(requestPlan.planTitle)) {
			planTitleView.setText(requestPlan.planTitle);
			planTitleEdit.setText(requestPlan.planTitle);
		}
		if (requestPlan != null) {
			showProgressDialog();
			if (mode == PLANDETAIL_MODE_CREATE_DEFAULT) {
				saveNewPlan();
			} else if (mode == PLANDETAIL_MODE_CREATE_CUSTOM) {
				loadCustomPlan();
				// Posted to the view's message queue so that edit mode starts after onCreate
				// returns, which opens custom plans ready for editing.
				sendButton.post(new Runnable() {
					@Override
					public void run() {
						toggleEditMode();
					}
				});
			} else if (mode == PLANDETAIL_MODE_SEE) {
				// Both viewing branches hide the send button before loading; showPlan sets it
				// again from the plan's status once the reply arrives.
				sendButton.setVisibility(View.GONE);
				loadPlanDetail();
			} else {
				sendButton.setVisibility(View.GONE);
				loadPlanDetail();
			}
		}

	}

	/**
	 * The button shows only when not editing and the plan's status equals not_send ignoring case,
	 * so "NOT_SEND" also shows it. A null plan or an empty status gives false.
	 */
	protected boolean shouldShowSendButton() {
		if (editing) {
			return false;
		} else {
			return currentPlan == null ? false : (!TextUtils
					.isEmpty(currentPlan.planStatus) && "not_send"
					.equalsIgnoreCase(currentPlan.planStatus));
		}
	}
}
