/*
 * Screen where a teacher enters basic certification details: avatar, gender, teaching age, area
 * and introduction. onCreate builds the views and prefills the fields from the cached account's
 * TeacherDetail. Dialog callbacks, results from other screens and the avatar upload callback then
 * update both the String fields and the TextViews. The "next" button checks the fields in a fixed
 * order and posts them. A successful save copies them into the cached detail and opens the next
 * screen chosen by serviceType. finish() is gated by canFinish, so leaving early goes through a
 * confirmation dialog.
 */
package com.bu54.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.bean.Area;
import com.bu54.teacher.bean.UploadImageBean;
import com.bu54.teacher.custom.MyCChooseDialog;
import com.bu54.teacher.custom.MyChooseAreaDialog;
import com.bu54.teacher.custom.MyDialogListenerImpl;
import com.bu54.teacher.db.AreaDbHelper;
import com.bu54.teacher.handler.IHttpCallback;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.vo.TeacherDetailVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.AuthUtils;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.UploadUtil;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthBaseInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Read from the launching intent. It stays 0 when the extra is absent, and 0 matches no branch
	 * in requestCallback.onSuccess, so no follow-up screen opens.
	 */
	private int serviceType;
	private CustomTitle titleBar;
	private Account account;
	private ImageView portraitView;
	private TextView genderView;
	private TextView teachAgeView;
	private TextView areaView;
	private TextView introductionView;

	public static final String EXTRA_SERVICETYPE = "service_type";

	/**
	 * These hold the values that are validated and submitted; the TextViews only display them.
	 * gender is "M" or "F", and teachAge is a numeric string.
	 */
	private String gender;
	private String teachAge;
	private String provinceId;
	private String areaId;
	private String cityId;
	private String introduction;
	/**
	 * Server path of the current avatar, taken from the cached avatar_new or from a successful
	 * upload. The "next" button requires it to be non-empty.
	 */
	private String avatarPath;
	/**
	 * canFinish lets finish() really close the activity, and resultOk additionally makes it report
	 * RESULT_OK. Only the exit dialog's positive button sets both; a successful save sets only
	 * canFinish.
	 */
	private boolean canFinish;
	private boolean resultOk;
	private CustomDialog exitDialog;

	private String photoPath;
	private String storageDir = Environment.getExternalStorageDirectory()
			+ "/bu54/teacheronline/";

	/**
	 * Holds the decoded avatar bitmap under avatarKey so messageHandler can show it after
	 * refreshAvatar stores it.
	 */
	private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	private final String avatarKey = "avatar";
	private final String bundleExtraKey = "b";
	private final String introductionKey = "introduction";

	/**
	 * Resized photo produced in onActivityResult; refreshAvatar recycles its bitmap and clears it.
	 */
	private UploadImageBean uploadImage = null;

	/**
	 * Every result of the upload callback ends up here, so the progress dialog is dismissed before
	 * any toast. 10002 shows the server's Error_msg, 10005 reports failure, and 20001 shows the
	 * new avatar.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 10002:
				Toast.makeText(AuthBaseInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 10005:
				Toast.makeText(AuthBaseInfoActivity.this, "修改头像失败", Toast.LENGTH_SHORT).show();
				break;
			case 20001:
				portraitView.setImageBitmap(bitmapCache.get(avatarKey));
				Toast.makeText(AuthBaseInfoActivity.this, "修改头像成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	private void initTitle() {
		titleBar.setTitleText("基本资料");
		titleBar.setRightText("下一步");
		titleBar.getleftlay().setOnClickListener(this);
		titleBar.getrightlay().setOnClickListener(this);
		titleBar.getrightlay().setVisibility(View.VISIBLE);
	}

	/**
	 * Posts the image as a multipart upload tagged with certType "avatar" and the cached token.
	 * The callback's outcome always reaches the user through messageHandler codes.
	 */
	private void uploadAvatar(String filePath) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("certType", "avatar");
		map.put("token", GlobalCache.getInstance().getToken());
		IHttpCallback callback = new IHttpCallback() {

			@Override
			public void httpCallback(int responseCode, String responseString) {
				try {
					JSONObject json = new JSONObject(responseString);
					// A 200 response without a "status" key is treated as an error body carrying
					// Error_msg. A non-200 code, or any JSON or parsing exception, sends 10005.
					if (responseCode == 200) {
						// error
						if (!json.has("status")) {
							Message msg = new Message();
							msg.what = 10002;
							msg.obj = json.get("Error_msg");
							messageHandler.sendMessage(msg);

						} else {
							if (json.get("status").equals("success")) {
								JSONObject dataObj = json.getJSONObject("data");
								// Both fileId and path_new are needed; a success response missing
								// either sends no message at all.
								if (dataObj != null && dataObj.has("fileId")
										&& dataObj.has("path_new")) {
									String portraitUrl = dataObj
											.getString("path_new");
									// The new path goes to avatarPath and to both avatar fields of
									// the cached detail, so later validation and other screens see
									// it.
									avatarPath = portraitUrl;
									LogUtil.d("path == " + portraitUrl);
									if (GlobalCache.getInstance().getAccount() != null
											&& GlobalCache.getInstance()
													.getAccount()
													.getTeacherDetail() != null) {
										GlobalCache.getInstance()
												.getAccount()
												.getTeacherDetail()
												.setAvatar(portraitUrl);
									}

									if (GlobalCache.getInstance().getAccount() != null
											&& GlobalCache.getInstance()
													.getAccount()
													.getTeacherDetail() != null) {
										GlobalCache.getInstance()
												.getAccount()
												.getTeacherDetail()
												.setAvatar_new(portraitUrl);
									}
									LogUtil.d("fileId == "
											+ dataObj.getLong("fileId"));
									LogUtil.d("path == " + portraitUrl);
									// Must run before 20001 is sent, because the handler reads the
									// bitmap that refreshAvatar puts in bitmapCache.
									refreshAvatar();
									Message msg = new Message();
									msg.what = 20001;
									messageHandler.sendMessage(msg);
								}
							} else {
								messageHandler.sendEmptyMessage(10005);
							}
						}
					} else {
						messageHandler.sendEmptyMessage(10005);
					}
				} catch (Exception e) {
					LogUtil.e(e.getMessage());
					messageHandler.sendEmptyMessage(10005);
				}
			}
		};

		HttpUtils_2.postPic(AuthBaseInfoActivity.this,
				"ubus/services/uploadFile", map, filePath, callback);
	}

	private void initViews() {
		// Reads serviceType only when the extra exists, so the field keeps its default 0
		// otherwise.
		if (getIntent().hasExtra(EXTRA_SERVICETYPE)) {
			serviceType = getIntent().getIntExtra(EXTRA_SERVICETYPE, 0);
		}

		portraitView = (ImageView) findViewById(R.id.imagev_portrait);
		genderView = (TextView) findViewById(R.id.textview_gender);
		teachAgeView = (TextView) findViewById(R.id.textview_teachage);
		areaView = (TextView) findViewById(R.id.textview_area);
		introductionView = (TextView) findViewById(R.id.textview_introduction);

		findViewById(R.id.layout_head).setOnClickListener(this);
		findViewById(R.id.imagev_portrait).setOnClickListener(this);
		findViewById(R.id.layout_gender).setOnClickListener(this);
		findViewById(R.id.layout_teachage).setOnClickListener(this);
		findViewById(R.id.layout_area).setOnClickListener(this);
		findViewById(R.id.layout_introduction).setOnClickListener(this);
	}

	/**
	 * Prefills each field only when the cached value is non-empty; anything missing stays null and
	 * will fail validation. A techRangeId of 0 counts as unset.
	 */
	private void showTeacherInfo() {
		Account account = GlobalCache.getInstance().getAccount();
		if (account != null) {
			TeacherDetail teacherDetail = account.getTeacherDetail();
			if (teacherDetail != null) {
				if (!TextUtils.isEmpty(teacherDetail.getGender())) {
					gender = teacherDetail.getGender();
					if ("F".equalsIgnoreCase(gender)) {
						genderView.setText("女");
					} else if ("M".equalsIgnoreCase(gender)) {
						genderView.setText("男");
					}
					// Sets a gender-based placeholder first; when avatar_new is present, the
					// loaded image then replaces it.
					ImageUtil.setDefaultImage(portraitView, gender);
				}
				if (!TextUtils.isEmpty(teacherDetail.getAvatar_new())) {
					avatarPath = teacherDetail.getAvatar_new();
					ImageLoader.getInstance(AuthBaseInfoActivity.this)
							.DisplayHeadImage(true,
									teacherDetail.getAvatar_new(), portraitView);
				}
				if (teacherDetail.getTechRangeId() != null
						&& teacherDetail.getTechRangeId().intValue() != 0) {
					teachAge = teacherDetail.getTechRangeId() + "";
					teachAgeView.setText(teachAge);
				}
				// Joins the area names with spaces, then turns the spaces into dashes. For
				// example, a province "P", a middle level that is a municipality and a city "C"
				// give "P C" and then "P-C".
				String area = "";
				if (!TextUtils.isEmpty(teacherDetail.getProvince_id())) {
					provinceId = teacherDetail.getProvince_id();
					Area ar = AreaDbHelper.getInstance().getAreaByCode(
							provinceId);
					if (ar != null && !TextUtils.isEmpty(ar.getCityName())) {
						area = area + ar.getCityName() + " ";
					}
				}
				if (!TextUtils.isEmpty(teacherDetail.getArea_id())) {
					areaId = teacherDetail.getArea_id();
					Area ar = AreaDbHelper.getInstance()
							.getAreaByCode(areaId);
					if (ar != null && !TextUtils.isEmpty(ar.getCityName())) {

							// contains() is a substring test on the concatenated municipalities
							// string, so any name appearing inside it is skipped.
							boolean isMunicipality = municipalities.contains(ar.getCityName());
							if (!isMunicipality) {
								area = area + ar.getCityName() + " ";
							}
					}
				}
				if (!TextUtils.isEmpty(teacherDetail.getCity_id())) {
					cityId = teacherDetail.getCity_id();
					Area ar = AreaDbHelper.getInstance().getAreaByCode(cityId);
					if (ar != null && !TextUtils.isEmpty(ar.getCityName())) {
						area = area + ar.getCityName();
					}
				}
				if (!TextUtils.isEmpty(area.trim())) {
					area = area.trim();
					area = area.replace(" ","-");
				}
				areaView.setText(area);
				if (!TextUtils.isEmpty(teacherDetail.getAdContent())) {
					introduction = teacherDetail.getAdContent();
					introductionView.setText(introduction);
				}
			}
		}
	}

	/**
	 * Decodes photoPath, not the uploaded file, at size 200. photoPath must therefore already be
	 * set by onActivityResult. Recycling uploadImage frees the resized copy made for the upload.
	 */
	private void refreshAvatar() {
		if (uploadImage != null) {
			uploadImage.getBitmap().recycle();
			uploadImage = null;
		}
		bitmapCache.put(avatarKey, UploadUtil.decodeFile(
				Uri.fromFile(new File(photoPath)), this, 200));
	}

	/**
	 * Built once and reused. Only the positive button sets the flags that let the second finish()
	 * call go through.
	 */
	private void showExitDialog() {
		if (exitDialog == null) {
			exitDialog = new CustomDialog.Builder(this)
					.setMessage(R.string.title_activity_submit_back_order)
					.setPositiveButton(R.string.sure,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									resultOk = true;
									canFinish = true;
									if (dialog != null) {
										dialog.dismiss();
									}
									finish();
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (dialog != null) {
										dialog.dismiss();
									}
								}
							}).create();
			exitDialog.setCanceledOnTouchOutside(false);
		}
		exitDialog.show();
	}

	@Override
	public void finish() {
		if (canFinish) {
			if (resultOk) {
				setResult(RESULT_OK);
			}
			MobclickAgent.onEvent(AuthBaseInfoActivity.this,"renzhengjiaoshi_back");
			super.finish();
		} else {
			showExitDialog();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 10001 carries a file path. Its image is resized, and the upload starts only if
		// that succeeds.
		case 10001:
			if (data != null) {
				photoPath = data.getStringExtra("path");
				uploadImage = UploadUtil.getPhotoSpecifySize(
						Uri.fromFile(new File(photoPath)), 0, this);
				if (uploadImage != null) {
					showProgressDialog();
					uploadAvatar(uploadImage.getPath());
				}
			}
			break;
		// Results from the picture picker (1010) and code 1 both lead to cropping. The "path"
		// extra is preferred; the intent's data URI is used only when it is empty.
		case 1010:
		case 1:
			if (data == null) {
				return;
			}
			String path = data.getStringExtra("path");
			Uri uri = null;
			if (TextUtils.isEmpty(path)) {
				uri = data.getData();
			} else {
				File f = new File(path);
				uri = Uri.fromFile(f);
			}
			if (uri != null) {
				UploadUtil.startCrop(uri, this, 1);
			}
			break;

		case 1003:
			if (resultCode == RESULT_OK && data != null
					&& data.hasExtra("teach_age")) {
				teachAge = data.getStringExtra("teach_age");
				teachAgeView.setText(data.getStringExtra("teach_age"));
			}
			break;

		// An empty introduction in the result is ignored, so the previous text stays.
		case 1005:
			if (resultCode == RESULT_OK && data != null
					&& !TextUtils.isEmpty(data.getStringExtra(introductionKey))) {
				introduction = data.getStringExtra(introductionKey);
				introductionView.setText(data.getStringExtra(introductionKey));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ab_standard_leftlay:
			finish();
			return;
		case R.id.layout_head:
		case R.id.imagev_portrait:
			account = GlobalCache.getInstance().getAccount();
			// When AuthUtils.isHaveSuccessAndIngAuth returns true for the cached detail, the
			// avatar cannot be changed and the click does nothing.
			if (account != null && AuthUtils.isHaveSuccessAndIngAuth(account.getTeacherDetail())) {
				return;
			}
			intent = new Intent(this, PictureSelectActivity.class).putExtra(
					"avatar", avatarKey);
			break;
		case R.id.layout_gender:
			// The integer argument chooses the dialog mode: 2 for gender and 1 for teaching age
			// here. Results come back through myDialogListenerImpl.
			new MyCChooseDialog(this, myDialogListenerImpl, 2);
			return;
		case R.id.layout_teachage:
			new MyCChooseDialog(this, myDialogListenerImpl, 1);
			return;
		case R.id.layout_area:
			new MyChooseAreaDialog(this, myDialogListenerImpl);
			return;
		case R.id.layout_introduction:
			intent = new Intent(AuthBaseInfoActivity.this,
					TeacherIntroductionEditActivity.class);
			// The editor receives a Bundle under key "b", holding flag "auth" and the currently
			// shown text, and answers with request 1005.
			Bundle bundle = new Bundle();
			bundle.putString("flag", "auth");
			bundle.putString("introduction", introductionView.getText()
					.toString());
			intent.putExtra(bundleExtraKey, bundle);
			startActivityForResult(intent, 1005);
			return;
		case R.id.ab_standard_rightlay:
			MobclickAgent.onEvent(AuthBaseInfoActivity.this,"renzhengjiaoshi_xiayibu_click");
			// Fields are checked in screen order, and only the first missing one is reported.
			// teachAge "0" counts as missing. The area also fails when any of the three ids is
			// empty, or when areaId equals "86".
			String toastMsg = null;
			if (TextUtils.isEmpty(avatarPath)) {
				toastMsg = "请上传头像";
			} else if (TextUtils.isEmpty(gender)) {
				toastMsg = "请选择性别";
			} else if (TextUtils.isEmpty(teachAge)
					|| (!TextUtils.isEmpty(teachAge) && Integer
							.valueOf(teachAge) == 0)) {
				toastMsg = "请填写教龄";
			} else if (TextUtils.isEmpty(provinceId)
					|| TextUtils.isEmpty(areaId) || TextUtils.isEmpty(cityId)
					|| "86".equals(areaId)) {
				toastMsg = "请选择地区";
			}  else if (TextUtils.isEmpty(introduction)) {
				toastMsg = "请填写教师简介";
			} else {
			    submitTeacherInfo();
				return;
			}
			Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
			return;
		default:
			return;
		}
		// Only the avatar branch reaches this point; every other case returns earlier.
		startActivityForResult(intent, 1010);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this,"renzhengjiaoshi_enter");
		// The content layout has to be set before initViews, whose findViewById calls need it.
		// showTeacherInfo then relies on the views found there.
		titleBar = new CustomTitle(this, 7);
		titleBar.setContentLayout(R.layout.activity_authbaseinfo);
		setContentView(titleBar.getMViewGroup());
		initTitle();
		initViews();
		showTeacherInfo();
	}

	/**
	 * onSuccess writes the submitted values back into the cached TeacherDetail, so it matches the
	 * server. Integer.valueOf is given teachAge, which validation has already required to be
	 * non-empty and non-zero.
	 */
	private BaseRequestCallback requestCallback = new BaseRequestCallback() {

		@Override
		public void onSuccess(int what, Object obj) {
			if (GlobalCache.getInstance().getAccount() != null
					&& GlobalCache.getInstance().getAccount()
							.getTeacherDetail() != null) {
				TeacherDetail detail = GlobalCache.getInstance().getAccount()
						.getTeacherDetail();
				detail.setGender(gender);
				detail.setTechRangeId(Integer.valueOf(teachAge));
				detail.setProvince_id(provinceId);
				detail.setArea_id(areaId);
				detail.setCity_id(cityId);
				detail.setAdContent(introduction);
				GlobalCache.getInstance().getAccount()
						.setTeacherDetail(detail);
			}
			// Types 1–3 open TeacherInfoPerfectActivity with auth_type set, and 4 opens
			// AuthCourseOffelineActivity. Any other value just closes the screen.
			if (serviceType == 1
					|| serviceType == 2
					|| serviceType == 3) {
				Intent intent = new Intent(
						AuthBaseInfoActivity.this,
						TeacherInfoPerfectActivity.class);
				intent.putExtra("auth_type",
						serviceType);
				startActivity(intent);
			} else if (serviceType == 4) {
				Intent intent = new Intent(AuthBaseInfoActivity.this,
						AuthCourseOffelineActivity.class);
				startActivity(intent);
			}
			// Sets canFinish but not resultOk, so the save closes the screen without
			// setResult(RESULT_OK).
			canFinish = true;
			finish();
		}

		@Override
		public void onError(int what, String err) {
			super.onError(what, err);
		}

		@Override
		public void onFinshed(int what, Object obj) {
			super.onFinshed(what, obj);
			// Runs after either outcome, so the dialog shown by submitTeacherInfo is always
			// dismissed.
			dismissProgressDialog();
		}
	};

	String municipalities = "北京市上海市天津市重庆市香港特别行政区澳门特别行政区";

	public MyDialogListenerImpl myDialogListenerImpl = new MyDialogListenerImpl() {

		@Override
		public void changeDialogAge(String age) {
			if (!TextUtils.isEmpty(age)) {
				teachAge = age;
				teachAgeView.setText(age);
			}
		}

		@Override
		public void changeDialogArea(Area province, Area city, Area area) {
			// A null level keeps its earlier id. Non-null levels are joined with "-", and a city
			// found in municipalities is dropped. For example, province "北京市", city "北京市" and area
			// "东城区" give "北京市-东城区".
			String areaStr = "";
			if (province != null) {
				provinceId = province.getCityCode();
				areaStr = areaStr + province.getCityName();
			}
			if (city != null) {
				areaId = city.getCityCode();
				boolean isMunicipality = municipalities.contains(city.getCityName());
				if (!isMunicipality) {
					areaStr = areaStr + "-" + city.getCityName();
				}
			}
			if (area != null) {
				cityId = area == null ? "" : area.getCityCode();
				areaStr = areaStr + "-" + area.getCityName();
			}
			areaView.setText(areaStr);
		}

		@Override
		public void changeDialogGender(String gender) {
			if (!TextUtils.isEmpty(gender)) {
				if ("M".equalsIgnoreCase(gender)) {
					genderView.setText("男");
					AuthBaseInfoActivity.this.gender = "M";
				} else if ("F".equalsIgnoreCase(gender)) {
					genderView.setText("女");
					AuthBaseInfoActivity.this.gender = "F";
				}
			}
		}

	};

	/**
	 * 提交教师资料
	 */
	private void submitTeacherInfo() {
		// The matching dismiss is in requestCallback.onFinshed. user_id is set only when the
		// cached id is non-zero; otherwise it stays unset.
		showProgressDialog();
		TeacherDetailVO teacherDetailVO = new TeacherDetailVO();
		if (GlobalCache.getInstance().getAccount() != null
				&& GlobalCache.getInstance().getAccount().getUserId() != 0) {
			teacherDetailVO.setUser_id(GlobalCache.getInstance().getAccount()
					.getUserId()
					+ "");
		}
		teacherDetailVO.setGender(gender);
		teacherDetailVO.setTech_range_id(teachAge);
		teacherDetailVO.setProvince_id(provinceId);
		teacherDetailVO.setArea_id(areaId);
		teacherDetailVO.setCity_id(cityId);

		teacherDetailVO.setAd_content(introduction);
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(teacherDetailVO);

		HttpUtils_2.httpPost(this, "api/teacher/save/teacherinfo/face2face",
				request, requestCallback);
	}

}
