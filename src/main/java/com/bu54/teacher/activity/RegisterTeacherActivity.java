/*
 * Runs the teacher registration form. It loads the signed-in teacher's existing profile to prefill
 * the fields, lets the user edit each field in child screens started for a result, and passes the
 * collected values to the attachment screen. An image goes through several steps: the pick dialog
 * starts the gallery (request 2) or the camera (request 1), both go to a crop screen, and the crop
 * result (10001) is resized and uploaded. The upload callback then caches a decoded bitmap and
 * posts to the handler to show it. pendingImageKey and imageTarget carry the image being chosen
 * across these asynchronous steps.
 */
package com.bu54.teacher.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.bean.Area;
import com.bu54.teacher.bean.UploadImageBean;
import com.bu54.teacher.db.AreaDbHelper;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.handler.IHttpCallback;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.DetailRequest;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.UploadUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class RegisterTeacherActivity extends BaseActivity implements
		View.OnClickListener {
	// 图片文件路径
	private String pickedFilePath;
	/**
	 * Set to a timestamped file under storageDir just before the camera starts, so the request 1
	 * result can find the photo and pass it on to cropping.
	 */
	private String cameraFilePath;

	/**
	 * Holds the resized photo from the last crop result; decodeSelectedImage recycles its bitmap
	 * and clears the field once that photo's upload succeeds.
	 */
	private UploadImageBean uploadBean;

	/**
	 * Server reply for one uploaded image, kept in uploadResults under the certType sent with that
	 * upload.
	 */
	class UploadResult {
		public long fileId;
		public String imagePath;
	}

	private String phoneNumber;
	private final String avatarKey = "avatar";
	private final String backgroundKey = "backgroundImg";

	/**
	 * Key of the image being chosen, either "avatar" or "backgroundImg". It is set when the
	 * gallery or camera starts and later used both as the upload certType and as the bitmapCache
	 * key.
	 */
	private String pendingImageKey;
	private HashMap<String, Bitmap> bitmapCache;
	private HashMap<String, UploadResult> uploadResults;

	/**
	 * Set in onClick right after the pick dialog opens. It picks the crop mode passed to
	 * UploadUtil.startCrop and the decode size in decodeSelectedImage (200 for 1, 600 otherwise).
	 */
	private int imageTarget;// 1：头像 2：背景图

	// / 教龄
	private String teachYears;
	// 上课地址 经度
	private double longitude;

	// 上课地址 纬度
	private double latitude;

	// 性别
	private String sex;
	// 名师标签
	private String famousTag;

	/**
	 * provinceId, areaId and cityId come from the profile or from the parts of a picked area code,
	 * and go out as province_id, area_id and city_id.
	 */
	private String cityId;

	private String areaId;

	private String provinceId;

	private CustomTitle titleBar;//自定义标题栏

	/**
	 * Points at this same activity (set in onCreate); individualCallback stores the fetched detail
	 * through it.
	 */
	private RegisterTeacherActivity activityInstance;
	private Button nextStepButton;
	private TextView mapAddressView;

	/**
	 * displayAddress and addressDetail are joined both for the on-screen address and for
	 * lecture_addr in buildparams.
	 */
	private String displayAddress;
	private String addressDetail;
	private RelativeLayout photoLifeLayout;
	private RelativeLayout teachAddressLayout;
	private ImageView backgroundView;
	private ImageView avatarView;
	private RelativeLayout teachLabelLayout;
	private EditText teachLevelInput;
	private TextView teachTipView;
	private TextView courseClickView;
	private TextView teachCourseView;
	
	/**
	 * Indexed 0 to 2 by getStageName to turn a grade code into the stage shown beside the subject.
	 */
	private final String[] stageNames = { "小学", "初中", "高中" };

	private TextView nameView;
	private TextView headPlaceholderView;
	private Bitmap backgroundBitmap;
	/**
	 * avatarBitmap must be non-null before the next step is allowed; it is filled by a successful
	 * upload or by the profile avatar download.
	 */
	private Bitmap avatarBitmap;
	private String gradeCode;
	private String subjectCode;
	private String gradeLevel;

	private TeacherDetail teacherDetail;
	/**
	 * Round-trips through the subject selection screen and is sent as is_finish_class.
	 */
	private String finishClassFlag; 

	boolean initialized = true;

	// 媒体文件地址
	private String storageDir = null;
	private String realName;

	/**
	 * Builds the media folder path once per instance; it ends with a slash so camera file names
	 * can be appended directly.
	 */
	public RegisterTeacherActivity() {
		// 获取自定义存储目录的绝对路径
		storageDir = Environment.getExternalStorageDirectory()
				+ "/bu54/teacheronline/";
	}

	/**
	 * Both title bar sides route to onClick, where the left id finishes the activity and the right
	 * id runs the next-step validation; titleBar must already exist.
	 */
	private void initTitleBar() {

		titleBar.getleftlay().setOnClickListener(this);

		titleBar.getrightlay().setOnClickListener(this);

		titleBar.setTitleText("认证教师");

		titleBar.setRightText("下一步");
	}

	
	/**
	 * The positive button opens the gallery and the negative button the camera. The key is stored
	 * after the start call, but the result is delivered later, so onActivityResult still sees the
	 * right key.
	 */
	private void showPickImageDialog(final String certKey) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.btn_img));
		builder.setPositiveButton(getResources().getString(R.string.btn_img),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						// 在startActivityForResult()中，requestCode作为它的一个参数传入
						startActivityForResult(intent, 2);
						pendingImageKey = certKey;
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.btn_camera),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// / 启动摄像头拍照程序
							Intent intent = new Intent(
									"android.media.action.IMAGE_CAPTURE");
							DateFormat df = new DateFormat();
							CharSequence dateString = df.format("yyyyMMdd_kkmmss",
									Calendar.getInstance(Locale.CHINA));
							String fileName = dateString + ".jpg";
							File storageDirectory = new File(storageDir);
							// Creates the media folder on first use so the camera has somewhere to
							// write its output file.
							if (!storageDirectory.exists()) {
								storageDirectory.mkdirs();
							}
							cameraFilePath = storageDir  + fileName;
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(cameraFilePath)));
							startActivityForResult(intent, 1);
							pendingImageKey = certKey;
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		builder.create().show();
	}

	/**
	 * Posts the image file with certType, plus the teacher's account as mobile once a profile has
	 * loaded. If either argument is empty it returns without sending a request or showing a
	 * dialog.
	 */
	private void uploadImage(final String certType, String image) {
		if (TextUtils.isEmpty(certType) || TextUtils.isEmpty(image)) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("certType", certType);
		// Uses teacherDetail once one of the detail callbacks has set it.
		String mobile = teacherDetail != null ? teacherDetail.getUserAccount() : null;
		if (!TextUtils.isEmpty(mobile)) {
			params.put("mobile", mobile);
		}
		showProgressDialog("上传中", "正在上传，请稍后...");
		HttpUtils_2.postPic(this,
				"ubus/second/services/uploadFile", params, image, new IHttpCallback() {
					@Override
					public void httpCallback(int arg0, String arg1) {
						// The progress dialog is dismissed first, so it closes on every outcome,
						// including parse errors.
						dismissProgressDialog();
						try {
							JSONObject data = new JSONObject(arg1);
							// Success needs HTTP 200, a status of "success" and a data object
							// holding both fileId and path. If fileId or path is missing it
							// returns with no message. A 200 reply without status shows its
							// Error_msg text.
							if (arg0 == 200) {
								if (!data.has("status")) {
									Message msg = new Message();
									msg.what = MSG_TOAST;
									msg.obj = data.get("Error_msg");
									handler.sendMessage(msg);
									return;
								}
								Object resultCode = data.get("status");
								// status is compared as an Object, so only a string value equal to
								// "success" passes.
								if (resultCode.equals("success")) {
									JSONObject tempData = data.getJSONObject("data");
									if(tempData!=null){
										if (!tempData.has("fileId")) {
											return;
										}
										if (!tempData.has("path")) {
											return;
										}
										String path = tempData.getString("path");
										long fileId = tempData.getLong("fileId");
										LogUtil.d("fileId:" + fileId);
										LogUtil.d("path:" + path);
										UploadResult result = new UploadResult();
										result.fileId = fileId;
										result.imagePath = path;
										// The bitmap is decoded into bitmapCache before the
										// message is posted, so showUploadedImage finds it under
										// the same key.
										uploadResults.put(certType, result);
										decodeSelectedImage();
										Message msg = new Message();
										msg.what = MSG_IMAGE_UPLOADED;
										msg.obj = certType;
										handler.sendMessage(msg);
									}
								} else {
									// MSG_UPLOAD_ERR has the same value as MSG_UPLOAD_FAILED_ERR,
									// so this and the other error paths show the failure toast.
									handler.sendEmptyMessage(MSG_UPLOAD_ERR);
								}
							} else {
								handler.sendEmptyMessage(MSG_UPLOAD_ERR);
							}
						} catch (Exception e) {
							LogUtil.e(e.getMessage());
							handler.sendEmptyMessage(MSG_UPLOAD_ERR);
						}
					}
				}
		);
	}
	 
	
	/**
	 * Releases the resized upload copy, then decodes the cropped file at pickedFilePath into a
	 * smaller preview bitmap and stores it under pendingImageKey.
	 */
	private void decodeSelectedImage() {
		if (uploadBean != null) {
			uploadBean.getBitmap().recycle();
			uploadBean = null;
		}
		if (1 == imageTarget) {
			bitmapCache.put(pendingImageKey, UploadUtil.decodeFile(
					Uri.fromFile(new File(pickedFilePath)), this, 200));
		} else {
			bitmapCache.put(pendingImageKey, UploadUtil.decodeFile(
					Uri.fromFile(new File(pickedFilePath)), this, 600));
		}
	}

	/**
	 * Errors and completion only defer to the base class; a successful reply with no detail falls
	 * back to the individual-centre request.
	 */
	private BaseRequestCallback detailCallback = new BaseRequestCallback() {
		@Override
		public void onError(int errcode, String errmsg) {
			super.onError(errcode, errmsg);
		}

		@Override
		public void onFinshed(int requestId, Object obj) {
			super.onFinshed(requestId, obj);
		}

		@Override
		public void onSuccess(int requestId, Object obj) {
			RegisterTeacherActivity.this.teacherDetail = (TeacherDetail) obj;

			if (RegisterTeacherActivity.this.teacherDetail != null) {
				RegisterTeacherActivity.this.fillTeacherDetail();
			} else {
				// 没有返回TeacherDetail时，改为请求个人中心信息
				requestIndividualProfile();
			}
		}
	};

	/**
	 * A null result leaves the form as it is, so the fields stay empty.
	 */
	private BaseRequestCallback individualCallback = new BaseRequestCallback() {
		@Override
		public void onError(int errcode, String errmsg) {
			super.onError(errcode, errmsg);
		}

		@Override
		public void onFinshed(int requestId, Object obj) {
			super.onFinshed(requestId, obj);
		}

		@Override
		public void onSuccess(int requestId, Object obj) {
			TeacherDetail detail = (TeacherDetail) obj;
			if (detail != null) {
				RegisterTeacherActivity.this.activityInstance.teacherDetail = detail; 
				RegisterTeacherActivity.this.fillTeacherDetail();
			}
		}
	};

	/**
	 * Must run after setContentView, because every lookup here depends on the inflated
	 * register_teacher layout.
	 */
	private void initViews() {
		nextStepButton = (Button) findViewById(R.id.button_next_step);
		mapAddressView = (TextView) findViewById(R.id.map_address);
		backgroundView = (ImageView) this
				.findViewById(R.id.imageview_background);
		avatarView = (ImageView) this.findViewById(R.id.imageview_head);
		backgroundView.setOnClickListener(this);
		avatarView.setFocusable(true);
		mapAddressView.setFocusable(false);
		teachLevelInput = (EditText) findViewById(R.id.teach_level);
		teachTipView = (TextView) findViewById(R.id.teach_tip);

		courseClickView = (TextView) findViewById(R.id.course_click);

		teachCourseView = (TextView) findViewById(R.id.teach_couser);

		photoLifeLayout = (RelativeLayout) findViewById(R.id.photo_life);

		teachAddressLayout = (RelativeLayout) findViewById(R.id.teach_address);

		teachLabelLayout = (RelativeLayout) findViewById(R.id.teach_lable);

		nextStepButton.setOnClickListener(this);
		photoLifeLayout.setOnClickListener(this);
		teachAddressLayout.setOnClickListener(this);
		teachLabelLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		teachLabelLayout.setOnClickListener(this);
		courseClickView.setOnClickListener(this);
		teachCourseView.setOnClickListener(this);
		teachLevelInput.setOnClickListener(this);
		findViewById(R.id.photo_head).setOnClickListener(this);
		findViewById(R.id.layout_name).setOnClickListener(this);

		nameView = (TextView) findViewById(R.id.textview_name);
		headPlaceholderView = (TextView) findViewById(R.id.textview_head);
	}

	/**
	 * Copies the cached bitmap into avatarBitmap or backgroundBitmap, so an uploaded avatar
	 * satisfies the next-step check. Any other key is ignored.
	 */
	private void showUploadedImage(String certType) {
		if (avatarKey.equals(certType)) {
			avatarView.setVisibility(View.VISIBLE);
			headPlaceholderView.setVisibility(View.GONE);
			avatarBitmap = bitmapCache.get(certType);
			avatarView.setImageBitmap(bitmapCache.get(certType));
		} else if (backgroundKey.equals(certType)) {
			backgroundBitmap = bitmapCache.get(certType);
			backgroundView.setImageBitmap(bitmapCache.get(certType));
		}
	}

	/**
	 * A switch cannot repeat a case value, so the handler lists only MSG_UPLOAD_FAILED_ERR for the
	 * shared value 10005. MSG_DISMISS_DIALOG is handled as a no-op.
	 */
	private static final int MSG_IMAGE_UPLOADED = 20001;
	private static final int MSG_UPLOAD_ERR = 10005;
	private static final int MSG_TOAST = 10002;
	private static final int MSG_UPLOAD_FAILED = 10003;
	private static final int MSG_UPLOAD_FAILED_ERR = 10005;
	private static final int MSG_DISMISS_DIALOG = 10004;
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, so the
	 * upload callback's UI work runs there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_IMAGE_UPLOADED:
				String certType = (String) msg.obj;
				showUploadedImage(certType);
				break;
			case MSG_TOAST:
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_LONG).show();
				break;
			case MSG_UPLOAD_FAILED:
			case MSG_UPLOAD_FAILED_ERR:
				Toast.makeText(getApplicationContext(), "提交审核失败,请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			case MSG_DISMISS_DIALOG:
				break;
			}
		};
	};

	/**
	 * Creates both maps, which must exist before any upload callback arrives. The phone comes from
	 * the "phone_num" extra, otherwise from the cached account's teacher detail; with neither it
	 * stays null.
	 */
	private void readExtras() {
		Intent i = getIntent();
		sex = i.getStringExtra("sex");
		bitmapCache = new HashMap<String, Bitmap>();
		uploadResults = new HashMap<String, RegisterTeacherActivity.UploadResult>();
		if (i.hasExtra("phone_num")) {
			phoneNumber = i.getStringExtra("phone_num");
		} else {
			if (GlobalCache.getInstance().getAccount() != null) {
				phoneNumber = GlobalCache.getInstance().getAccount()
						.getTeacherDetail().getUserAccount();
			}
		}
	}

	/**
	 * Without a cached account, or with userId 0, no request is made and the form stays empty. The
	 * id is sent as a decimal string.
	 */
	private void requestTeacherDetail() {
		Account account = GlobalCache.getInstance().getAccount();
		if (account == null || account.getUserId() == 0) {
			return;
		}
		DetailRequest data = new DetailRequest();
		data.setUserId(account.getUserId() + "");
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(data);
		HttpUtils_2.httpPost(
				RegisterTeacherActivity.this, "/api/teacher/chaifen/profile/detail",
				request, this.detailCallback);
	}

	/**
	 * Expects teacherDetail to be non-null. Each field is applied only when the profile has a
	 * value, and the course and city labels are rebuilt from code lookups.
	 */
	private void fillTeacherDetail() {
		if (!TextUtils.isEmpty(teacherDetail.getBackgroundImg_new())) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			ImageLoader.getInstance(this).DisplayImage(false,
					teacherDetail.getBackgroundImg_new(), backgroundView,
					display.getWidth()); 
			 
			// ImageLoader only draws the background into the view, so a second blocking download
			// on its own thread fills backgroundBitmap.
			new Thread(new Runnable() {
				@Override
				public void run() {
					backgroundBitmap = returnBitMap(teacherDetail
							.getBackgroundImg_new());
				}
			}).start();
		}

		if (!TextUtils.isEmpty(teacherDetail.getAvatar_new())) {
			avatarView.setVisibility(View.VISIBLE);
			headPlaceholderView.setVisibility(View.GONE);
			ImageLoader.getInstance(this).downLoadBitmap(teacherDetail.getAvatar_new(), new ImageLoader.ImageLoadCallBack() {
				@Override
				public void onFail(String url) {
				}

				@Override
				public void onComplete(Bitmap bitmap, String url) {
					avatarBitmap = bitmap;
					avatarView.setImageBitmap(bitmap);
				}
			});
		}else{
			headPlaceholderView.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(teacherDetail.getcName())) {
			nameView.setText(teacherDetail.getcName());
		}

		if (teacherDetail.getTechRangeId() != null) {
			teachYears = teacherDetail.getTechRangeId()+ "";
			teachLevelInput.setText(teacherDetail.getTechRangeId() + "");
		}

		if (!TextUtils.isEmpty(teacherDetail.getDisplayAddr())) {
			displayAddress = teacherDetail.getDisplayAddr();
			mapAddressView.setText(teacherDetail.getDisplayAddr());
		}

		if (teacherDetail.getFamous_tag() != null) {
			teachTipView.setText(teacherDetail.getFamous_tag());
		}

		if(teacherDetail.getLongitude() != null){
			// Rounds to ten decimals half-up before converting; for example 116.12345678905
			// becomes 116.1234567891.
			longitude = teacherDetail.getLongitude().setScale(10, BigDecimal.ROUND_HALF_UP).doubleValue();
		}
		if(teacherDetail.getLatitude() != null){
			latitude = teacherDetail.getLatitude().setScale(10, BigDecimal.ROUND_HALF_UP).doubleValue();
		}
		
		if (!TextUtils.isEmpty(teacherDetail.getGrade())
				&& !TextUtils.isEmpty(teacherDetail.getSubject())) {
			String gradeStr = teacherDetail.getGrade();
			
			// For a list such as "100105,200303" only the second code, 200303, is used for the
			// stage label. gradeCode still keeps the full original string. parseInt throws on
			// non-numeric text.
			if(gradeStr.contains(",")){
				gradeStr = gradeStr.split(",")[1]; 
			}
			
			gradeLevel = gradeStr;
			int gradeCode = Integer.parseInt(gradeStr);
			MetaDbManager dbManager = MetaDbManager.getInstance(this);

			String stageName = getStageName(gradeCode);
			String subjectName = dbManager.getSubjectName(teacherDetail
					.getSubject());
			teachCourseView.setText(stageName + " " + subjectName);
			this.gradeCode = teacherDetail.getGrade();
			this.subjectCode = teacherDetail.getSubject();
		}
		// Province, area and city names are joined with spaces, then trimmed and dashed. For
		// example "A B C " becomes "A-B-C", and spaces inside a name also become dashes. The label
		// is overwritten even when empty.
		String address = "";

		if (!TextUtils.isEmpty(teacherDetail.getProvince_id())) {
			provinceId = teacherDetail.getProvince_id();
			Area area = AreaDbHelper.getInstance().getAreaByCode(provinceId);
			if (null != area
					&& !TextUtils.isEmpty(area.getCityName())) {
				address += area.getCityName() + " ";
			}
		}

		if (!TextUtils.isEmpty(teacherDetail.getArea_id())) {
			areaId = teacherDetail.getArea_id();
			Area area = AreaDbHelper.getInstance().getAreaByCode(areaId);
			if (null != area
					&& !TextUtils.isEmpty(area.getCityName())) {
				address += area.getCityName() + " ";
			}
		}
		if (!TextUtils.isEmpty(teacherDetail.getCity_id())) {
			cityId = teacherDetail.getCity_id();
			Area area = AreaDbHelper.getInstance().getAreaByCode(cityId);
			if (null != area
					&& !TextUtils.isEmpty(area.getCityName())) {
				address += area.getCityName();
			}
		}
		if (!TextUtils.isEmpty(address.trim())) {
			address = address.trim().replace(" ", "-");
		}
		
		courseClickView.setText(address);
		
		finishClassFlag = teacherDetail.getIs_finish_class();
	}

	/**
	 * Sends the bare user id with objId "String" to mark the data type; it relies on the account
	 * that requestTeacherDetail already checked.
	 */
	private void requestIndividualProfile() {
		ZJsonRequest request = ZJsonRequest.getDefault();
		String userId = GlobalCache.getInstance().getAccount().getUserId()
				+ "";
		request.setData(userId);
		// 声明data为String类型
		request.setObjId("String");
		HttpUtils_2.httpPost(this,
				"api/teacher/second/teacher/individual/ceter/get/", request, individualCallback);
	}

	/**
	 * Refreshes teachYears and famousTag from their views. parseInt throws NumberFormatException
	 * on non-numeric teaching years.
	 */
	private void collectFormInput() {
		Bitmap background = backgroundBitmap;
		Bitmap avatar = avatarBitmap;
		teachYears = teachLevelInput.getText().toString().trim();
		if(TextUtils.isEmpty(teachYears)){
			
		}else{
			int teach_level = Integer.parseInt(teachYears);
		}
		String gradeCode = this.gradeCode;
		String subjectCode = this.subjectCode;

		String cityText = courseClickView.getText().toString();
		String adress = mapAddressView.getText().toString();

		famousTag = teachTipView.getText().toString();
	}

	

	@Override
	public void finish() {

		super.finish();
	}

	/**
	 * 通过图片路径获取url
	 * @param fsPath 图片路径
	 * @param avar 是否是头像图片
	 */
	public String getImageBitmapUrl(String fsPath, boolean avar) {
		String tempUrl = fsPath;
		
		if(!fsPath.startsWith("http:")){
			if(!avar){
				tempUrl = HttpUtils_2.URL_IMAGELOAD+fsPath;
			}else{
				tempUrl = Util.dealFsUrl(fsPath);
			}
		}
		
		return tempUrl;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1010) {
			if (resultCode == RESULT_OK && data != null) {
				teachYears = data.getStringExtra("teach_age");
				teachLevelInput.setText(data.getStringExtra("teach_age"));
			}
		} else if (requestCode == 1001) {
			if (data != null && resultCode == RESULT_OK) {
				Area area = (Area)data.getSerializableExtra("area");
				if(area!=null){
					courseClickView.setText(area.getCityName());
					// A code "p,a,c" sets provinceId p, areaId a and cityId c; a single code sets
					// only provinceId and leaves the earlier area and city values.
					String [] cityCodes = area.getCityCode().split(",");
					if(!Util.isNullOrEmpty(cityCodes)){
						provinceId = cityCodes[0];
						if(cityCodes.length>1){
							areaId = cityCodes[1];
						}
						if(cityCodes.length>2){
							cityId = cityCodes[2];
						}
					}
				}
			}

		} else if (requestCode == 1002) {//所授课程
			if (data != null) {
				String gradeName = data.getStringExtra("grade_subject_name");
				gradeCode = data.getStringExtra("gradeCode");
				subjectCode = data.getStringExtra("subjectCode");
				finishClassFlag = data.getStringExtra("is_finish_class");
				teachCourseView.setText(gradeName);
			}
		} else if (requestCode == 1003) {
			if (data != null) {
				//上课地点（具体地址）
				displayAddress = data.getStringExtra("adress");
				addressDetail = data.getStringExtra("adressDetail");
				// Missing coordinates fall back to 0.
				latitude = data.getDoubleExtra("latitude", 0);
				longitude = data.getDoubleExtra("longitude", 0);
				mapAddressView.setText(displayAddress +addressDetail);
			}
		} else if (requestCode == 4) {
			if (data != null) {
				
				famousTag = data.getStringExtra("famoustag");
				teachTipView.setText(famousTag);
			}
		} else if (requestCode == 1005) {
			if (data != null) {
				String content = data.getStringExtra("content");
				
				if (!TextUtils.isEmpty(content)) {
					nameView.setText(data.getStringExtra("content"));
				}
			}
		} else {
			// A cancelled gallery pick returns null data and is ignored; otherwise the image is
			// sent to cropping in the mode chosen by imageTarget.
			if (requestCode == 2) {
				if (data == null) {
					return;
				}
				Uri originalUri = data.getData(); // 获得图片的uri

				if (originalUri != null) {
					if (1 == imageTarget) {
						UploadUtil.startCrop(originalUri, RegisterTeacherActivity.this, 1);
					} else {
						UploadUtil.startCrop(originalUri, RegisterTeacherActivity.this, 2);
					}
				}
			} else if (requestCode == 1) {
				String msg = "打开摄像头失败";
				if (resultCode == RESULT_OK) {
					// Without mounted storage the storage-missing toast is shown.
					String sdStatus = Environment.getExternalStorageState();
					// 检测sd是否可用
					if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
						msg = "SD卡不存在，请先插入";
					} else if (!TextUtils.isEmpty(cameraFilePath)) {
						Uri uri = Uri
								.fromFile(new File(cameraFilePath));
						Debug.stopMethodTracing();
						if (null != uri) {
							if (1 == imageTarget) {
								UploadUtil.startCrop(uri,
										RegisterTeacherActivity.this, 1);
							} else {
								UploadUtil.startCrop(uri,
										RegisterTeacherActivity.this, 2);
							}
						}
						return;
					}
					// A result that is OK but has no recorded camera path, like a cancelled
					// capture, keeps "打开摄像头失败".
				}
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			} else if (requestCode == 10001) {
				if (data == null) {
					return;
				}
				String path = data.getStringExtra("path");
				pickedFilePath = path;
				Uri uri = null;
				if (1 == imageTarget) {
					uri = Uri.fromFile(new File(path));
				} else {
					uri = Uri.fromFile(new File(path));
				}
				uploadBean = UploadUtil.getPhotoSpecifySize(uri, 0,
						RegisterTeacherActivity.this);

				if (uploadBean != null) {
					uploadImage(pendingImageKey, uploadBean.getPath());
				}
			}
		}
	}

	/**
	 * Blocking download that must run off the main thread, as fillTeacherDetail does. It returns
	 * null for a malformed URL, an I/O failure or undecodable data, and always closes the stream
	 * and connection.
	 */
	public static Bitmap returnBitMap(String url) {
		
		Log.i("returnBitMap", "url="+url);
		URL myFileUrl = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (myFileUrl == null) {
			return null;
		}
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Packs the form state for AttachPicActivity. A null addressDetail adds nothing to
	 * lecture_addr, and the full profile object is attached as "detail".
	 */
	public Bundle buildparams() {
		Bundle params = new Bundle();
		params.putString("cname", nameView.getText().toString());
		params.putString("gender", sex);
		params.putString("tech_range_id", teachYears);
		params.putString("lecture_addr", displayAddress + (addressDetail == null ? "" : addressDetail));
		params.putString("famous_tag", teachTipView.getText().toString()
				.trim());
		params.putDouble("longitude", longitude);
		params.putDouble("latitude", latitude);
		params.putString("teacherphone", phoneNumber);
		params.putString("subject", subjectCode);
		params.putString("grade", gradeCode);
		params.putString("province_id", provinceId);
		params.putString("area_id", areaId);
		params.putString("city_id", cityId);
		params.putString("is_finish_class", finishClassFlag);
		params.putString("token", GlobalCache.getInstance().getToken());
		params.putSerializable("detail", teacherDetail);
		return params;
	}

	/**
	 * Cases that set intent and requestCode break to the shared start call at the end; the other
	 * cases start their own screen or return.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		int requestCode = -1;
		switch (v.getId()) {
		case R.id.photo_head:
		case R.id.imageview_head:
			showPickImageDialog("avatar");
			// Set after the dialog shows; that still precedes any pick, because the buttons fire
			// later.
			imageTarget = 1;
			return;
		case R.id.teach_level:
			intent = new Intent(RegisterTeacherActivity.this,
					TeacheAgeEditActivity.class).putExtra("teach_age",
					teachYears);
			requestCode = 1010;
			break;
		case R.id.photo_life:
		case R.id.imageview_background:
			showPickImageDialog("backgroundImg");
			imageTarget = 2;
			return;
		case R.id.teach_address:
		case R.id.map_address:
			Intent i = null;
			// With no saved address, a city must be chosen first: its dash-free label and areaId
			// seed the search. Otherwise the saved address and coordinates are passed.
			if (TextUtils.isEmpty(displayAddress)) {
				String city = courseClickView.getText().toString().replace("-", "");
				if (TextUtils.isEmpty(city)) {
					return;
				} else {
					i = new Intent(this, BaiduAreaSearchActivity.class)
							.putExtra("visibleDetail", true)
							.putExtra("cityCode", areaId)
							.putExtra("adress", city);
				}
			} else {
				i = new Intent(this, BaiduAreaSearchActivity.class)
						.putExtra("visibleDetail", true)
						.putExtra("adress", displayAddress)
						.putExtra("latitude", latitude)
						.putExtra("longitude", longitude);
			}

			i.putExtra("adressDetail", addressDetail);
			this.startActivityForResult(i, 1003);
			return;
		case R.id.teach_lable:
			intent = new Intent(RegisterTeacherActivity.this,
					TeacherFamousTagActivity.class)
					.putExtra("famoustag", famousTag);
			requestCode = 4;
			break;
		case R.id.course_click:
			intent = new Intent(RegisterTeacherActivity.this,
					AreaListActivity.class);
			requestCode = 1001;
			break;
		case R.id.ab_standard_leftlay:
			finish();
			return;
		case R.id.ab_standard_rightlay:
			// Checks run in order: avatar, name, teaching years above 0, course, city, address,
			// tag. The first failure shows a toast and stops.
			collectFormInput();
			if (avatarBitmap == null) {
				Toast.makeText(RegisterTeacherActivity.this, "请上传头像",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				realName = nameView.getText().toString().trim();
				if(TextUtils.isEmpty(realName)){
					Toast.makeText(RegisterTeacherActivity.this, "请上填写真实姓名",
							Toast.LENGTH_SHORT).show();
					return;
				}

				teachYears = teachLevelInput.getText().toString().trim();
				if(TextUtils.isEmpty(teachYears)){
					Toast.makeText(RegisterTeacherActivity.this, "请填写教龄",
							Toast.LENGTH_SHORT).show();
					return;
				}else{
					int teach_level = Integer.parseInt(teachYears);
					if (!TextUtils.isEmpty(teachYears) && teach_level <= 0) {
						Toast.makeText(RegisterTeacherActivity.this, "教龄必须大于0",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}

				if (gradeCode == null || subjectCode == null) {
					Toast.makeText(RegisterTeacherActivity.this, "请选择所授课程",
							Toast.LENGTH_SHORT).show();
					return;
				}

				String cityText = courseClickView.getText().toString();

				if (TextUtils.isEmpty(cityText)) {
					Toast.makeText(RegisterTeacherActivity.this, "请选择所在城市",
							Toast.LENGTH_SHORT).show();
					return;
				}

				String adress = mapAddressView.getText().toString();

				if (TextUtils.isEmpty(adress)) {
					Toast.makeText(RegisterTeacherActivity.this, "选择上课地点",
							Toast.LENGTH_SHORT).show();
					return;
				}

				famousTag = teachTipView.getText().toString();

				if (TextUtils.isEmpty(famousTag)) {
					Toast.makeText(RegisterTeacherActivity.this, "请填写名师标签",
							Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent1 = new Intent(this, AttachPicActivity.class);
				intent1.putExtra("bundle", buildparams());
				startActivity(intent1);
				return;
			}
		case R.id.teach_couser:
			intent = new Intent(RegisterTeacherActivity.this,
					SubjectSelectActivity.class);
			intent.putExtra("grade_subject_name", teachCourseView.getText()
					.toString().trim());
			intent.putExtra("gradeCode", gradeCode);
			intent.putExtra("subjectCode", subjectCode);
			intent.putExtra("is_finish_class", finishClassFlag);
			requestCode = 1002;
			break;
		case R.id.layout_name:
			intent = new Intent(RegisterTeacherActivity.this,
					NickNameEditActivity.class);

			Bundle bundle = new Bundle();
			bundle.putString("title", "姓名");
			bundle.putString("hint", "请输入姓名");
			bundle.putString("content", nameView.getText().toString()
					.trim());

			intent.putExtra("b", bundle);
			requestCode = 1005;
			break;
		default:
			return;
		}

		this.startActivityForResult(intent, requestCode);
	}

	/**
	 * The order matters: the title bar and layout first so views exist, then readExtras creates
	 * the maps, then the profile request fills the form.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleBar = new CustomTitle(this, 5);
		titleBar.setContentLayout(R.layout.register_teacher);
		setContentView(titleBar.getMViewGroup());
		this.activityInstance = this;
		initTitleBar();
		initViews();
		readExtras();
		requestTeacherDetail();
	}

	/**
	 * 根据年级编码返回学段名称
	 * @param gradeCode
	 */
	private String getStageName(int gradeCode) {
		String grade = String.valueOf(gradeCode);
		String stageName = "";
		if(grade.equals("100105")|| grade.equals("100606")){
			stageName = stageNames[0];
		}else if(grade.equals("200102")|| grade.equals("200303")){
			stageName = stageNames[1];
		}else if(grade.equals("300102")|| grade.equals("300303")){
			stageName = stageNames[2];
		}
		return stageName;
	}
}
