/*
 * Binds course-card records to list rows and also handles row clicks. getView reuses or inflates a
 * row holder, then bindItemView fills hours, progress, name, gender, course info and avatar.
 * bindPlanButton adds a teaching-plan button only when the plan feature is on and a plan map was
 * set. A click posts the card's order id to the freezingOrder endpoint. The Boolean reply chooses
 * between a dialog, a web page, or the card detail screen started through mFragment. The context
 * is cast to BaseActivity for the progress dialog, and the detail path needs setmFragment to have
 * been called.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.CourseCardDetailActivity;
import com.bu54.teacher.activity.H5MainActivity;
import com.bu54.teacher.activity.TeacherPlanDetailActivity;
import com.bu54.teacher.activity.TeachingPlanActivity;
import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.PlanVO;
import com.bu54.teacher.net.vo.TeacherCardRecordVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CountDownProgressView;
import com.bu54.teacher.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterCourseCard extends BaseAdapter implements AdapterView.OnItemClickListener{

	private Context context;

	/**
	 * Held as given. getCount treats null as empty, but getItem and getView index it directly.
	 */
	ArrayList<TeacherCardRecordVO> mCardList;

	private LayoutInflater inflater;

	private Fragment mFragment;

	/**
	 * Plans keyed by order id. While null, plan buttons stay hidden and the detail intent gets no
	 * plan extras.
	 */
	private HashMap<String, PlanVO> mPlanMap;

	/**
	 * Icons and colors are loaded once in the constructor and reused on every bind, one pair for
	 * each plan state.
	 */
	private Drawable iconSeePlan;

	private Drawable iconSeePlanSent;

	private Drawable iconSeePlanNotSent;

	private Drawable iconSetPlan;

	private int colorDefault;

	private int colorSent;

	private int colorNotSent;

	private int colorSetPlan;

	public ListAdapterCourseCard(Context c, ArrayList<TeacherCardRecordVO> list) {
		this.mCardList = list;
		this.context = c;
		inflater = LayoutInflater.from(context);
		iconSeePlan = c.getResources().getDrawable(R.drawable.icon_see_plan);
		iconSeePlanSent = c.getResources().getDrawable(R.drawable.icon_see_plan2);
		iconSeePlanNotSent = c.getResources().getDrawable(R.drawable.icon_see_plan3);
		iconSetPlan = c.getResources().getDrawable(R.drawable.icon_see_plan4);
		colorDefault = Color.parseColor("#51C38F");
		colorSent = Color.parseColor("#3fc9cb");
		colorNotSent = Color.parseColor("#ff9000");
		colorSetPlan = Color.parseColor("#ff6035");

	}

	@Override
	public int getCount() {
		if (mCardList == null) {
			return 0;
		}
		return mCardList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the row id.
		return position;
	}
	public class ViewHolder{
		public CountDownProgressView countDownView;
		TextView textviewStudentName;
		TextView textviewCourseInfo;
		TextView textviewTotalHours;
		TextView textviewEnableHours;
		TextView textviewCardId;
		public TextView mTextViewShengyu;
		ImageView imageviewGender;
		ImageView imageviewHeader;
		public TextView buttonSeePlan;
		public TextView mTextViewTag;
		public View mLayoutCourseCardDetail;
	}

	/**
	 * Inflates the card row, caches its child views in the holder, and stores the holder as the
	 * view's tag so getView can reuse it.
	 */
	private View inflateItemView(ViewHolder holder){

		View convertView = inflater
				.inflate(R.layout.item_list_coursecard2, null);
		holder.mLayoutCourseCardDetail = convertView.findViewById(R.id.layout_coursecard);
		holder.imageviewHeader = (ImageView) convertView.findViewById(R.id.imageview_header);
		holder.textviewStudentName = (TextView) convertView.findViewById(R.id.textview_student_name);
		holder.textviewCourseInfo = (TextView) convertView.findViewById(R.id.textview_course_info);
		holder.textviewTotalHours = (TextView) convertView.findViewById(R.id.textview_total_hours);
		holder.textviewEnableHours = (TextView) convertView.findViewById(R.id.textview_enable_hours);
		holder.textviewCardId = (TextView) convertView.findViewById(R.id.textview_card_id);
		holder.mTextViewTag = (TextView) convertView.findViewById(R.id.textview_tag);
		holder.countDownView = (CountDownProgressView) convertView
				.findViewById(R.id.countDownView);
		holder.imageviewGender = (ImageView) convertView
				.findViewById(R.id.imageview_gender);
		holder.buttonSeePlan = (TextView) convertView
				.findViewById(R.id.textview_teacher_plan);
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Shows the progress dialog and then posts the order id. The callback below dismisses the
	 * dialog and routes by the server's Boolean reply.
	 */
	private void freezeOrderAndOpen(final TeacherCardRecordVO record){
		((BaseActivity)context).showProgressDialog();
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(record.getOrder_id());
		HttpUtils_2.httpPost(context, "/api/user/coursecard/freezingOrder", request, new BaseRequestCallback(){


			@Override
			public void onFinshed(int statusCode, Object responseObject) {
				super.onFinshed(statusCode, responseObject);
				((BaseActivity)context).dismissProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Object responseObject) {
				// The reply is cast to Boolean. True opens showFrozenCourseDialog; false opens a
				// screen chosen by the card type.
				boolean result = (Boolean) responseObject;
				if(result){
					showFrozenCourseDialog();
				}else{
					// Types "2" and "5" return early, so only other types reach the detail screen.
					if("2".equalsIgnoreCase(record.getType())){
						showDingzhiCardDialog(record, "定制卡");
						return;
					}else if("5".equalsIgnoreCase(record.getType())){
						Intent intent3 = new Intent(context, H5MainActivity.class);
						intent3.putExtra("isOneActivity", true);
						intent3.putExtra(H5MainActivity.FLAG_URL_FILED, record.getUrl_link());
						context.startActivity(intent3);
						return;
					}
					// For example, 20 total hours with 5 confirmed passes enableHours 15 to the
					// detail screen.
					int enableHours = record.getTotal_hours()
							- record.getConfirmed_hours();
					Intent intent = new Intent(context,
							CourseCardDetailActivity.class);
					intent.putExtra("teacherCard", record);
					intent.putExtra("enableHours", enableHours);
					intent.putExtra("total_hours", record.total_hours);
					// An existing plan with a non-empty planId is passed with hasPlan true.
					// Otherwise a new PlanVO is built from the card's order, hours, student and
					// teacher, and passed with hasPlan false. Without a map, no plan extras are
					// added.
					if(mPlanMap != null){
						PlanVO vo = mPlanMap.get(record.getOrder_id());
						if(vo != null && !TextUtils.isEmpty(vo.planId)){
							intent.putExtra("planVo", vo);
							intent.putExtra("hasPlan", true);
						}else{
							vo = new PlanVO();
							vo.orderId = record.order_id;
							vo.coursecardHour = record.getTotal_hours();
							vo.studentId = record.getStudent_id();
							vo.teacherId = record.getTeacher_id();
							intent.putExtra("planVo", vo);
							intent.putExtra("hasPlan", false);
						}
					}
					// Started through the fragment with request code 0, so the result goes back to
					// that fragment.
					mFragment.startActivityForResult(intent, 0);
				}
			}

		});
	}

	private void bindItemView(TeacherCardRecordVO item,ViewHolder holder){
		// White background while hours remain, grey once sy_hours reaches 0 or less.
		if (item.getSy_hours() > 0) {
			holder.mLayoutCourseCardDetail.setBackgroundResource( R.color.textcolor_white);
		}else{
			holder.mLayoutCourseCardDetail.setBackgroundResource( R.color.frame_grey);
		}
		if(!TextUtils.isEmpty(item.getTag())){
			holder.mTextViewTag.setVisibility(View.VISIBLE);
			holder.mTextViewTag.setText(item.getTag());
		}else{
			holder.mTextViewTag.setVisibility(View.GONE);
		}
		holder.textviewEnableHours.setText(item.getSy_hours() + "");
		holder.textviewTotalHours.setText(item.getTotal_hours() + "");
		// Progress is remaining out of total hours. For example, 20 total with 5 left draws 5 of
		// 20.
		holder.countDownView.setMax(item.getTotal_hours());
		holder.countDownView.setProgress(item.getSy_hours());

		String info = item.getFdsubject();
		// Nicknames over 6 characters are cut, so "ABCDEFGH" becomes "ABCDEF...".
		if (!TextUtils.isEmpty(item.getNickname()) && item.getNickname().length() > 6) {
			holder.textviewStudentName.setText(item.getNickname().substring(0, 6)
					+ "...");
		} else {
			holder.textviewStudentName.setText(item.getNickname());
		}
		String gender = item.getGender();
		holder.imageviewGender.setVisibility(View.VISIBLE);
		// Gender matches "M" or "F" without regard to case. Any other value hides the gender icon
		// and uses the unlogin head image.
		if ("M".equalsIgnoreCase(gender)) {
			holder.imageviewGender.setImageResource(R.drawable.icon_man);
			holder.imageviewHeader.setImageResource(R.drawable.icon_head_male);
		} else if ("F".equalsIgnoreCase(gender)) {
			holder.imageviewGender.setImageResource(R.drawable.icon_weman);
			holder.imageviewHeader.setImageResource(R.drawable.icon_head_female);
		} else {
			holder.imageviewHeader
					.setImageResource(R.drawable.icon_head_unlogin);
			holder.imageviewGender.setVisibility(View.GONE);
		}
		// The grade is added in front only when the subject text lacks it. For example, grade "G3"
		// and subject "Math" give "G3Math".
		if (!TextUtils.isEmpty(info) && info.contains(item.getGrade())) {
			holder.textviewCourseInfo.setText(info);
		} else {
			holder.textviewCourseInfo.setText(item.getGrade() + info);
		}
		holder.textviewCardId.setText("NO：" + item.getOrder_id());
		ImageLoader.getInstance(context).DisplayImage(item.getAvatar_new(), holder.imageviewHeader);
		// Hidden first so a recycled row does not keep its button when bindPlanButton returns
		// early.
		holder.buttonSeePlan.setVisibility(View.GONE);
		bindPlanButton(item, holder);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflateItemView(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		TeacherCardRecordVO item = mCardList.get(position);
		bindItemView(item, holder);
		return convertView;

	}



	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(Util.isNullOrEmpty(mCardList)){
    		return;
    	}
		// the list has two header rows before the first card
		TeacherCardRecordVO item = mCardList.get(position - 2 >= 0 ? position - 2: 0);
		if(item == null){
			return;
		}
		// Cards without a teacher id are ignored and no request is sent.
		if (TextUtils.isEmpty(item.getTeacher_id())) {
			return;
		}
		freezeOrderAndOpen(item);

	}

	/**
	 * The title is the nickname, with the subject name looked up through MetaDbManager in
	 * parentheses. It is set only when the nickname is non-empty. The body shows the phone number
	 * and the total hours.
	 */
	private void showDingzhiCardDialog(TeacherCardRecordVO item, String title){
		final CustomDialog.Builder builder = new CustomDialog.Builder(context);
		View convertView = inflater.inflate(R.layout.dialog_show_dingzhi_card, null);
		TextView textViewTitle = (TextView)convertView.findViewById(R.id.textview_username);
		TextView textViewContent = (TextView)convertView.findViewById(R.id.textview_phone);
		TextView textViewOrderDesc = (TextView)convertView.findViewById(R.id.textview_hours);
		String itemTitle = "";
		if(!TextUtils.isEmpty(item.getNickname())) {
			itemTitle +=  item.getNickname();
			if(!TextUtils.isEmpty(item.getSubject())){
				itemTitle += "("+MetaDbManager.getInstance(context).getSubjectName(item.getSubject())+")";
			}
		}
		textViewTitle.setText(itemTitle);
		textViewOrderDesc.setText(item.getTotal_hours() + "小时");
		textViewContent.setText(item.getPhone());

		builder.setContentView(convertView);
		builder.setNegativeButton("确定", null);
		builder.create().show();
	}	
	
	private void bindPlanButton(final TeacherCardRecordVO item, ViewHolder holder){
		// With the feature off or no map, the button keeps the GONE state set in bindItemView.
		if(!Bu54Application.getInstance().isTeacherPlanOpen()){
			return;
		}
		if(mPlanMap == null){
			return;
		}
		final PlanVO vo = mPlanMap.get(item.getOrder_id());
		holder.buttonSeePlan.setVisibility(View.VISIBLE);
		// No plan, or a plan without planId, shows the set-plan button. It opens
		// TeachingPlanActivity in mode 2 with a new PlanVO built from the card.
		if(vo == null || TextUtils.isEmpty(vo.planId)){
			holder.buttonSeePlan.setText("设置教学计划");
			holder.buttonSeePlan.setTextColor(colorSetPlan);
			holder.buttonSeePlan.setCompoundDrawablesWithIntrinsicBounds(null, null, iconSetPlan, null);
			holder.buttonSeePlan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, TeachingPlanActivity.class);
					PlanVO tmpVo = new PlanVO();
					tmpVo.orderId = item.order_id;
					tmpVo.coursecardHour = item.getTotal_hours();
					tmpVo.studentId = item.getStudent_id();
					tmpVo.teacherId = item.getTeacher_id();
					intent.putExtra("PLANDETAIL_MODE", 2);
					intent.putExtra("planVo", tmpVo);
					context.startActivity(intent);
				}

			});
		}else{
			// "sended", "not_send" and "viewed" each get their own label. Only the first two get
			// their own color and icon; "viewed" and any other status share the default color and
			// icon.
			if("sended".equalsIgnoreCase(vo.planStatus)){
				holder.buttonSeePlan.setText("查看教学计划(已发送)");
				holder.buttonSeePlan.setTextColor(colorSent);
				holder.buttonSeePlan.setCompoundDrawablesWithIntrinsicBounds(null, null, iconSeePlanSent, null);
			}else if("not_send".equalsIgnoreCase(vo.planStatus)){
				holder.buttonSeePlan.setText("查看教学计划(未发送)");
				holder.buttonSeePlan.setTextColor(colorNotSent);
				holder.buttonSeePlan.setCompoundDrawablesWithIntrinsicBounds(null, null, iconSeePlanNotSent, null);
			}else if("viewed".equalsIgnoreCase(vo.planStatus)){
				holder.buttonSeePlan.setText("查看教学计划(已查看)");
				holder.buttonSeePlan.setTextColor(colorDefault);
				holder.buttonSeePlan.setCompoundDrawablesWithIntrinsicBounds(null, null, iconSeePlan, null);
			}else{
				holder.buttonSeePlan.setText("查看教学计划");
				holder.buttonSeePlan.setTextColor(colorDefault);
				holder.buttonSeePlan.setCompoundDrawablesWithIntrinsicBounds(null, null, iconSeePlan, null);
			}

			holder.buttonSeePlan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, TeacherPlanDetailActivity.class);
					intent.putExtra("PLANDETAIL_MODE", 2);
					intent.putExtra("planVo", vo);
					// Each level is checked for null or emptiness. The first course of the first
					// teach entry is passed as "info" only when all of them exist.
					if(vo != null && vo.teaches != null && !vo.teaches.isEmpty() && vo.teaches.get(0) != null
							&& vo.teaches.get(0).courses != null && !vo.teaches.get(0).courses.isEmpty()
							&& vo.teaches.get(0).courses.get(0) != null){
						intent.putExtra("info", vo.teaches.get(0).courses.get(0));
					}
					context.startActivity(intent);
				}

			});
		}
	}

	/**
	 * Does not notify the list, so buttons change only when rows are next bound.
	 */
	public void setPlanMap(HashMap<String, PlanVO> map){
		this.mPlanMap = map;
	}

	public void setmFragment(Fragment mFragment) {
		this.mFragment = mFragment;
	}

	/**
	 * Shows a centered message dialog whose single button closes it.
	 */
	public void showFrozenCourseDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage("该课程已冻结，暂不可进行操作，可提醒学生进行解冻。");

		builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						dialog.dismiss();
					}
				});
		builder.setGravity(Gravity.CENTER);
		builder.setRightGreen(false);
		builder.create().show();
	}
}
