/*
 * Lets a teacher pick the number of course-card hours and a first visit time for one registration
 * order, then submit them to the server. onCreate starts two separate posts: requestSales may
 * change the minimum hour count from the teacher's first sale tier, and requestOrder loads the
 * order, after which showOrder fills up to sixteen preset hour options and attaches all click
 * listeners. planVo is the shared state: the hour options, the plus and minus buttons and the
 * submit step all read or write its coursecardHour. After a successful save the user is either
 * offered the teaching-plan screen, which receives planVo, or returned to the caller with result
 * code 60006.
 */
package com.bu54.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.chat.activity.ChatActivity;
import com.bu54.teacher.custom.MyCChooseDialog;
import com.bu54.teacher.custom.MyDialogListenerImpl;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.CourseCardRegisTrationOrderForTeacherVO;
import com.bu54.teacher.net.vo.CourseCardTempVO;
import com.bu54.teacher.net.vo.CourseCardVO;
import com.bu54.teacher.net.vo.PlanVO;
import com.bu54.teacher.net.vo.TSale;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.vo.TeacherPriceVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.FlowRadioGroup1;
import com.bu54.teacher.view.bu54Dialog;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SetClassActivity extends BaseActivity implements View.OnClickListener {
	private CustomTitle title;

	private TextView nameView;

	private TextView addressView;

	private RelativeLayout firstTimeLayout;

	private TextView firstTimeView;

	/**
	 * Null until requestOrder succeeds; showOrder, saveCourseCard and the refuse and message
	 * clicks all read it.
	 */
	private CourseCardRegisTrationOrderForTeacherVO order;

	/**
	 * Only the first entry is read, to set minHour.
	 */
	private ArrayList<TSale> saleList;

	private Button refuseButton;

	private Button confirmButton;

	private ImageView phoneButton;

	private ImageView messageButton;

	private ImageView addButton;

	private ImageView subtractButton;

	private TextView hoursView;

	private FlowRadioGroup1 radioGroup;

	/**
	 * Filled by bindViews in layout order rb_1 to rb_16, so index i of this list shows course i of
	 * the order.
	 */
	private ArrayList<RadioButton> radioButtons = new ArrayList<RadioButton>();

	/**
	 * Stays null until a date comes back through myDialogListenerImpl; submitting is blocked while
	 * it is null, and it is sent as the door time.
	 */
	private String firstDate;

	/**
	 * Collects the order id, student and teacher ids and the chosen hour count, and is passed
	 * whole to TeachingPlanActivity.
	 */
	private PlanVO planVo = new PlanVO();

	/**
	 * Lower limit for the minus button; it is 2 until the sale response replaces it.
	 */
	private int minHour = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = new CustomTitle(this, 5);
		title.setContentLayout(R.layout.set_class_view);
		setContentView(title.getMViewGroup());
		// Can run before bindViews because its callback only writes minHour and touches no view.
		requestSales();
		planVo.orderId = getIntent().getStringExtra("orderId");
		// Starting hour count shown by bindViews; it is replaced when showOrder checks a
		// preselected option.
		planVo.coursecardHour = 10;
		bindViews();
		setupTitle();
		// Must follow bindViews, because its success path calls showOrder, which uses the bound
		// views.
		requestOrder();
	}

	private void requestOrder() {
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(planVo.orderId);
		showProgressDialog();
		HttpUtils_2.httpPost(this, "/api/registrationOrders/getInfoByOrderId",
				request, new BaseRequestCallback() {

					@Override
					public void onError(int code, String message) {
						super.onError(code, message);
						dismissProgressDialog();
					}

					@Override
					public void onSuccess(int code, Object result) {
						dismissProgressDialog();
						// The student and teacher ids are copied into planVo here so the
						// teaching-plan screen later receives them.
						order = (CourseCardRegisTrationOrderForTeacherVO) result;
						planVo.studentId = order.getStudent_id();
						planVo.teacherId = order.getTeacher_id();
						showOrder();
					}
				});

	}

	/**
	 * Every exit path goes through here, so the caller always gets result code 60006 before the
	 * activity closes.
	 */
	private void exitWithResult(boolean isSave) {
		setResult(60006);
		finish();
	}

	/**
	 * Posts the teacher's area, level and grade to fetch sale tiers, and only when a logged-in
	 * account with teacher detail is cached.
	 */
	private void requestSales() {
		if (GlobalCache.getInstance().getAccount() != null
				&& GlobalCache.getInstance().getAccount().getTeacherDetail() != null) {
			ZJsonRequest request = ZJsonRequest.getDefault();
			TeacherPriceVO vo = new TeacherPriceVO();
			Account account = GlobalCache.getInstance().getAccount();
			if (account != null) {
				TeacherDetail detail = account.getTeacherDetail();
				if (detail != null) {
					vo.setArea_id(detail.getArea_id());
				}
			}
			vo.setLevel(GlobalCache.getInstance().getAccount()
					.getTeacherDetail().getNew_level());
			// The grade sent is the first character of the grade string read as a number; for
			// example a grade string starting with "3" sends 3.
			vo.setGrade(Integer.parseInt(GlobalCache.getInstance().getAccount()
					.getTeacherDetail().getGrade().substring(0, 1)));
			request.setData(vo);
			HttpUtils_2.httpPost(SetClassActivity.this,
					"/api/tsale/getSale", request, new BaseRequestCallback() {

						@Override
						public void onError(int code, String message) {
							super.onError(code, message);
						}

						@Override
						public void onSuccess(int code, Object result) {
							saleList = (ArrayList<TSale>) result;
							// An empty list or a null first entry leaves minHour as it was.
							if (saleList != null && !saleList.isEmpty()) {
								TSale sale = saleList.get(0);
								if (sale != null) {
									minHour = sale.getMin_hour();
								}
							}
						}
					});
		}
	}

	/**
	 * All click listeners are attached only here, so buttons that read order do nothing until the
	 * order has loaded.
	 */
	private void showOrder() {

		phoneButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		subtractButton.setOnClickListener(this);
		refuseButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		firstTimeLayout.setOnClickListener(this);
		CourseCardTempVO temo = order.getList();
		int lenth = 0;
		// At most sixteen options are shown. For example, 5 courses give lenth 5 and the next loop
		// hides buttons 5 to 15; 20 courses give lenth 16, the hide loop does not run and the last
		// 4 courses get no button.
		if (temo.getList().size() < 16) {
			lenth = temo.getList().size();
		} else {
			lenth = 16;
		}
		for (int i = temo.getList().size(); i < 16; i++) {
			RadioButton radioButton = radioButtons.get(i);
			radioButton.setVisibility(View.GONE);
		}
		for (int i = 0; i < lenth; i++) {
			final CourseCardVO course = temo.getList().get(i);
			final RadioButton radioButton = radioButtons.get(i);
			// The reward is rounded half up to whole yuan before the test. For example, 0.4 rounds
			// to 0, so no reward line is shown, while 0.5 rounds to 1 and shows a reward of 1 yuan
			// per hour.
			if (course.getReward_money().setScale(0, BigDecimal.ROUND_HALF_UP)
					.intValue() > 0) {
				radioButton.setText(Html.fromHtml("<font color=\"#333333\">"
						+ course.getTotal_hours()
						+ "小时 "
						+ (course.getTag() == null ? "" : course.getTag())
						+ "</font><br><font color=\"#888888\"><small>每小时奖励"
						+ course.getReward_money().setScale(0,
								BigDecimal.ROUND_HALF_UP) + "元</small></font>"));
			} else {
				radioButton.setText(Html.fromHtml("<font color=\"#333333\">"
						+ course.getTotal_hours()
						+ "小时 "
						+ (course.getTag() == null ? "" : course.getTag())
						+ "</font>"));
			}
			// Checking an option highlights its text in teal and loads its hours; unchecking
			// restores the dark text with a grey reward line.
			radioButton
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								// Picking an option replaces any count set earlier with the plus
								// or minus buttons.
								planVo.coursecardHour = Integer.parseInt(course
										.getTotal_hours());
								hoursView.setText(planVo.coursecardHour + "小时");
								if (course.getReward_money().setScale(0,
										BigDecimal.ROUND_HALF_UP).intValue() > 0) {
									radioButton
											.setText(Html
													.fromHtml("<font color=\"#50D8C0\">"
															+ course.getTotal_hours()
															+ "小时 "
															+ (course.getTag() == null ? ""
																	: course.getTag())
															+ "</font><br><font color=\"#50D8C0\"><small>每小时奖励"
															+ course.getReward_money()
																	.setScale(
																			0,
																			BigDecimal.ROUND_HALF_UP)
															+ "元</small></font>"));
								} else {
									radioButton
											.setText(Html
													.fromHtml("<font color=\"#50D8C0\">"
															+ course.getTotal_hours()
															+ "小时 "
															+ (course.getTag() == null ? ""
																	: course.getTag())
															+ "</font>"));
								}
							} else {
								if (course.getReward_money().setScale(0,
										BigDecimal.ROUND_HALF_UP).intValue() > 0) {
									radioButton
											.setText(Html
													.fromHtml("<font color=\"#333333\">"
															+ course.getTotal_hours()
															+ "小时 "
															+ (course.getTag() == null ? ""
																	: course.getTag())
															+ "</font><br><font color=\"#999999\"><small>每小时奖励"
															+ course.getReward_money()
																	.setScale(
																			0,
																			BigDecimal.ROUND_HALF_UP)
															+ "元</small></font>"));
								} else {
									radioButton
											.setText(Html
													.fromHtml("<font color=\"#333333\">"
															+ course.getTotal_hours()
															+ "小时 "
															+ (course.getTag() == null ? ""
																	: course.getTag())
															+ "</font>"));
								}
							}
						}
					});
			// This runs after the listener is registered, so a course marked "1" fires it and
			// loads its hours into planVo and hoursView. CompoundButton notifies only when the
			// checked state actually changes.
			if ("1".equals(course.getIsselect())) {
				radioButton.setChecked(true);
			} else {
				radioButton.setChecked(false);
			}

		}

		nameView.setText(order.getStudent_nick_name());
		addressView.setText(order.getAddress());
	}

	private void bindViews() {
		radioGroup = (FlowRadioGroup1) this.findViewById(R.id.rg);
		// The order of these adds must match rb_1 to rb_16, because showOrder pairs list index
		// with course index.
		radioButtons.add((RadioButton) this.findViewById(R.id.rb_1));
		radioButtons.add((RadioButton) this.findViewById(R.id.rb_2));
		radioButtons.add((RadioButton) this.findViewById(R.id.rb_3));
		radioButtons.add((RadioButton) this.findViewById(R.id.rb_4));
		radioButtons.add((RadioButton) this.findViewById(R.id.rb_5));
		radioButtons.add((RadioButton) this.findViewById(R.id.rb_6));
		radioButtons.add((RadioButton) this.findViewById(R.id.rb_7));
		radioButtons.add((RadioButton) this.findViewById(R.id.rb_8));
		radioButtons.add((RadioButton) this.findViewById(R.id.rb_9));
		radioButtons.add((RadioButton) this.findViewById(R.id.rb_10));
		radioButtons.add((RadioButton) this.findViewById(R.id.rb_11));
		radioButtons.add((RadioButton) this.findViewById(R.id.rb_12));
		radioButtons.add((RadioButton) this.findViewById(R.id.rb_13));
		radioButtons.add((RadioButton) this.findViewById(R.id.rb_14));
		radioButtons.add((RadioButton) this.findViewById(R.id.rb_15));
		radioButtons.add((RadioButton) this.findViewById(R.id.rb_16));
		nameView = (TextView) this.findViewById(R.id.tv_name);
		addressView = (TextView) this.findViewById(R.id.tv_addr);
		firstTimeView = (TextView) this.findViewById(R.id.tv_first_time);
		refuseButton = (Button) this.findViewById(R.id.tv_refuse);
		confirmButton = (Button) this.findViewById(R.id.withDrawConfirmButton);
		firstTimeLayout = (RelativeLayout) this.findViewById(R.id.rl_first_time);
		phoneButton = (ImageView) this.findViewById(R.id.iv_phone);
		messageButton = (ImageView) this.findViewById(R.id.iv_msg);
		addButton = (ImageView) this.findViewById(R.id.iv_add);
		subtractButton = (ImageView) this.findViewById(R.id.iv_subtract);
		hoursView = (TextView) this.findViewById(R.id.tv_hours);
		// Shows the default count until an option is checked.
		hoursView.setText(planVo.coursecardHour + "小时");
	}

	private void setupTitle() {
		title.setTitleText("设置课时");
		title.getleftlay().setOnClickListener(this);
	}

	/**
	 * Builds a new order object from the loaded order plus the chosen hours, first date and the
	 * teacher's area, and posts it; the response goes to saveInfoCallBack.
	 */
	private void saveCourseCard() {
		CourseCardRegisTrationOrderForTeacherVO vo = new CourseCardRegisTrationOrderForTeacherVO();
		vo.setTotal_hours(planVo.coursecardHour + "");
		Account account = GlobalCache.getInstance().getAccount();
		if (account != null) {
			TeacherDetail detail = account.getTeacherDetail();
			if (detail != null) {
				vo.setArea_id(detail.getArea_id());
			}
		}
		vo.setDoor_time(firstDate);
		vo.setStatus(order.getStatus());
		vo.setGrade_code(order.getGrade_code());
		vo.setSubject_code(order.getSubject_code());
		vo.setSubject_name(order.getSubject_name());
		vo.setAddress(order.getAddress());
		vo.setFdsubject(order.getFdsubject());
		vo.setUserId(order.getUserId());
		vo.setOrderid(order.getOrderid());
		vo.setStudent_id(order.getStudent_id());
		vo.setRank(order.getRank());
		// A missing unit-hours value is sent as "1".
		vo.setUnit_hours(order.getUnit_hours() == null ? "1" : order
				.getUnit_hours());
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(vo);
		showProgressDialog();
		HttpUtils_2.httpPost(this, "/api/registrationOrders/saveCourseCardInfo",
				request, saveInfoCallBack);
	}

	/**
	 * On error the server's message is shown as a toast. On success the application's teacher-plan
	 * flag decides between offering the plan dialog and leaving at once.
	 */
	public BaseRequestCallback saveInfoCallBack = new BaseRequestCallback() {

		@Override
		public void onError(int code, String message) {
			dismissProgressDialog();
			Toast.makeText(SetClassActivity.this, message, Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onSuccess(int code, Object result) {
			dismissProgressDialog();
			Toast.makeText(SetClassActivity.this, "设置成功", Toast.LENGTH_SHORT)
					.show();
			if (((Bu54Application) getApplication()).isTeacherPlanOpen()) {
				showDialogSetPlan();
			} else {
				exitWithResult(true);
			}
		}
	};

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * startActivityForResult返回结果时调用
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back goes through exitWithResult so the result code is set before finishing.
	 */
	@Override
	public void onBackPressed() {
		exitWithResult(false);
	}

	/**
	 * Branches that open another screen only build an Intent; it is started once at the end if one
	 * was set.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ab_standard_leftlay:
			exitWithResult(false);
			break;
		case R.id.withDrawConfirmButton:
			// The save is refused until a visit time has been chosen.
			if (firstDate == null) {
				Toast.makeText(this, "请选择上门时间", Toast.LENGTH_SHORT).show();
				return;
			}
			saveCourseCard();
			break;
		case R.id.tv_refuse:
			new bu54Dialog(this).showRefuseDialog(order, this);
			break;
		case R.id.iv_phone:
			intent = new Intent(
					Intent.ACTION_CALL,
					Uri.parse("tel:4000000000"));
			break;
		case R.id.iv_msg:
			// A user who is not logged in is sent to login instead of chat.
			if (GlobalCache.getInstance().isLogin()) {
				intent = new Intent(SetClassActivity.this, ChatActivity.class);
				intent.putExtra("userId", order.getStudent_id());
				intent.putExtra("nick_name", order.getStudent_nick_name());
				// The new avatar is preferred, and the old field is used only when the new one is
				// null.
				if (order.getStudent_avatar_new() != null) {
					intent.putExtra("avatar", order.getStudent_avatar_new());
				} else {
					intent.putExtra("avatar", order.getStudent_avatar());
				}
				intent.putExtra("gender", order.getStudent_gender());
				intent.putExtra("role", 1);
			} else {
				intent = new Intent(this, LoginActivity.class);
			}
			break;
		case R.id.iv_add:
			// There is no upper limit on the count.
			planVo.coursecardHour++;
			hoursView.setText(planVo.coursecardHour + "小时");
			break;
		case R.id.iv_subtract:
			// The count never drops below minHour through this button. For example, with minHour 2
			// a count of 3 becomes 2, and a further press leaves it at 2. The text is refreshed
			// either way.
			if (planVo.coursecardHour > minHour) {
				planVo.coursecardHour--;
			}
			hoursView.setText(planVo.coursecardHour + "小时");
			break;
		case R.id.rl_first_time:
			// The chosen date comes back through myDialogListenerImpl.changeFirstDate, which
			// stores it and shows it.
			MyCChooseDialog chooseDialog = new MyCChooseDialog(
					SetClassActivity.this, myDialogListenerImpl, 9);
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * Receives the date picked in MyCChooseDialog; this is the only place firstDate is set.
	 */
	public MyDialogListenerImpl myDialogListenerImpl = new MyDialogListenerImpl() {
		@Override
		public void changeFirstDate(String date) {
			firstDate = date;
			firstTimeView.setText(date);
		}
	};

	/**
	 * Asks whether to send the chosen hour count; "send" runs saveCourseCard and both buttons
	 * close the dialog.
	 */
	@SuppressWarnings("deprecation")
	public void showDialogOk() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				SetClassActivity.this);
		customBuilder.setTitle("设置成功");
		customBuilder.setMessage("您设置了" + planVo.coursecardHour + "小时课时是否立即发送");
		customBuilder.setPositiveButton("发送",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						saveCourseCard();
						dialog.cancel();
						dialog.dismiss();
					}
				});
		customBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						dialog.dismiss();
					}
				});
		customBuilder.create().show();
	}

	/**
	 * Shown after a successful save when the teacher-plan flag is on; both buttons end the
	 * activity with exitWithResult.
	 */
	@SuppressWarnings("deprecation")
	public void showDialogSetPlan() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				SetClassActivity.this);
		customBuilder.setTitle("温馨提醒");
		customBuilder.setMessage("您是否要为该同学设置教学计划？");
		customBuilder.setUmengDismiss("shezhijiaoxuejihuaceng_dismiss");
		customBuilder.setUmengShow("shezhijiaoxuejihuaceng_show");
		customBuilder.setPositiveButton("马上设置",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A count of zero or less keeps the dialog open and starts nothing.
						if (planVo.coursecardHour <= 0) {
							Toast.makeText(SetClassActivity.this, "请设置课时卡",
									Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new Intent(SetClassActivity.this,
								TeachingPlanActivity.class);
						intent.putExtra("planVo", planVo);
						startActivity(intent);
						dialog.cancel();
						dialog.dismiss();
						// Runs after startActivity, so this screen closes and TeachingPlanActivity
						// stays on top.
						exitWithResult(true);
					}
				});
		customBuilder.setNegativeButton("稍后设置",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						dialog.dismiss();
						// Declining closes this screen without opening the plan screen.
						exitWithResult(true);
					}
				});
		customBuilder.create().show();
	}
}
