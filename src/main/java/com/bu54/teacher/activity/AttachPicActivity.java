/*
 * Lets a teacher enter an ID card number and attach qualification photos (ID card, teacher
 * certificate, title and education certificates), each taken with the camera or picked from the
 * gallery. A pick goes from the dialog through onActivityResult to the crop screen, then to
 * uploadPic. uploadPic stores the server's fileId and path per slot key and posts to
 * messageHandler, which shows the thumbnail. currentPicKey is the shared state that ties the
 * dialog choice to the later results, and cropImagePath and uploadImage tie the crop result to the
 * thumbnail. Submitting checks the number and the required uploads, saves the data, reloads the
 * teacher detail and finishes. finish() only closes once isSubmitted is true; otherwise it asks
 * for confirmation.
 */
package com.bu54.teacher.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.bean.UploadImageBean;
import com.bu54.teacher.handler.IHttpCallback;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.AuthServiceVO;
import com.bu54.teacher.net.vo.AuthTeacherVO;
import com.bu54.teacher.net.vo.AuthenticationVO;
import com.bu54.teacher.net.vo.DetailRequest;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.UploadUtil;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class AttachPicActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout idCardLayout;
	private ImageView idCardImage;
	private TextView idCardText;
	private EditText idCardEdit;
	/**
	 * File the camera is told to write to; set when the camera button is chosen and read back for
	 * request code 1.
	 */
	private String cameraImagePath;
	private CustomTitle titleBar;
	/**
	 * Thumbnails keyed by slot key, filled by updatePicBitmap and read by showPicture.
	 */
	private HashMap<String, Bitmap> bitmaps;

	/**
	 * Server reply per slot key; submitting needs entries for idPicKey and teacherCertPicKey,
	 * while the title and education slots may stay empty.
	 */
	private HashMap<String, UploadedPic> uploadedPics;
	private LinearLayout teacherCardLayout;
	private ImageView teacherCardImage;
	private TextView teacherCardText;

	private LinearLayout titleLayout;
	private ImageView titleImage;
	private TextView titleText;

	private LinearLayout degreeLayout;
	private ImageView degreeImage;
	private TextView degreeText;
	private Button submitButton;

	/**
	 * Path handed back by the crop screen; decoded a second time for the thumbnail after the
	 * upload succeeds.
	 */
	private String cropImagePath;
	/**
	 * Resized copy of the cropped picture whose path is uploaded; updatePicBitmap recycles its
	 * bitmap afterwards.
	 */
	private UploadImageBean uploadImage;
	private CustomDialog exitDialog;

	/**
	 * Analytics event ids sent through MobclickAgent on entering, on closing and on pressing the
	 * submit button.
	 */
	private final String enterEventId = "shangchuanzizhi_enter";
	private final String backEventId = "shangchuanzizhi_back";
	private final String nextEventId = "shangchuanzizhi_xiayibu_click";
	/**
	 * Slot keys, also sent as the certType field of each upload, so changing one changes what the
	 * server receives.
	 */
	private String idPicKey = "idpicpath";
	private String teacherCertPicKey = "teachercertpicpath";
	private String titleCertPicKey = "titlecertpicpath";
	private String educationCertPicKey = "educationcertpicpath";
	/**
	 * Slot chosen in the pick dialog; it must survive until the crop result arrives, so only one
	 * pick can be in progress at a time.
	 */
	private String currentPicKey = null;

	private String saveDir = Environment.getExternalStorageDirectory() + "/bu54/teacheronline/";
	/**
	 * Read from the "auth_type" extra and left at 0 when absent; 1 and 3 add an authentication
	 * request after the ID card save, and 2 opens AskPhonePriceActivity on completion.
	 */
	private int authType;
	/**
	 * When present, the screen is a step of a longer profile flow: the title button reads
	 * next-step, submission saves teacher info, and EducationalActivity follows.
	 */
	private Bundle extraBundle;
	/**
	 * Gate for finish(); set once the detail reload completes or the user confirms leaving.
	 */
	private boolean isSubmitted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initTitle, because the title text depends on extraBundle.
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, enterEventId);
        titleBar = new CustomTitle(this, 5);
        titleBar.setContentLayout(R.layout.attach_qualification);
        setContentView(titleBar.getMViewGroup());
        initData();
        initTitle();
        initViews();
        showNoticeDialog();
    }

    /**
     * Shown on every creation of the screen; its single button only dismisses it.
     */
    public void showNoticeDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("请放心填写您的资料，该资料仅用于身份认证。");
		builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });
		builder.create().show();
	}

	private void initData() {
		if(getIntent().hasExtra("bundle")) {
			extraBundle = getIntent().getBundleExtra("bundle");
		}
		if(getIntent().hasExtra("auth_type")) {
			authType = getIntent().getIntExtra("auth_type", 0);
		}
		bitmaps = new HashMap<String, Bitmap>();
		uploadedPics = new HashMap<String, UploadedPic>();
	}

	private void initTitle() {
		titleBar.getleftlay().setOnClickListener(this);
		titleBar.getrightlay().setOnClickListener(this);
		titleBar.setTitleText("上传资质");
		titleBar.setRightText("确定");

		if(extraBundle != null) {
			titleBar.setRightText("下一步");
		}
	}

	/**
	 * Maps a slot key to its image and caption views; an unknown key changes nothing.
	 */
	private void showPicture(String key) {

		if(idPicKey.equals(key)) {
			idCardImage.setImageBitmap(bitmaps.get(key));
			idCardText.setText("点击重新上传");
		} else if(teacherCertPicKey.equals(key)) {
			teacherCardImage.setImageBitmap(bitmaps.get(key));
			teacherCardText.setText("点击重新上传");
		} else if(titleCertPicKey.equals(key)) {
			titleImage.setImageBitmap(bitmaps.get(key));
			titleText.setText("点击重新上传");
		} else if(educationCertPicKey.equals(key)) {
			degreeImage.setImageBitmap(bitmaps.get(key));
			degreeText.setText("点击重新上传");
		}
	}

	@Override
	public void onClick(View v) {
		// The left title button goes through the overridden finish, so leaving early shows the
		// exit confirmation.
		int id = v.getId();
		if(id == R.id.ab_standard_leftlay) {
			finish();
		} else if(id == R.id.layout_teacard_pic_upload) {
			showPickDialog(teacherCertPicKey, 0);
		} else if(id == R.id.layout_title_pic_upload) {
			showPickDialog(titleCertPicKey, 0);
		} else if(id == R.id.layout_degree_pic_upload) {
			showPickDialog(educationCertPicKey, 0);
		} else if(id == R.id.layout_idcard_pic_upload) {
			// Only the ID card slot passes tag 1, which selects a different sample picture in the
			// dialog.
			showPickDialog(idPicKey, 1);
		} else if(id == R.id.ab_standard_rightlay) {
			MobclickAgent.onEvent(this, nextEventId);
			// Checks run in order and the first failure wins; for example "12345" is non-empty but
			// has length 5, so the toast asks for a correct ID number. Only lengths 15 and 18 are
			// accepted, and the characters are not checked.
			checkIdCardInput();
			String certNumber = idCardEdit.getText().toString().trim();
			String errorMsg = "";
			boolean error = false;
			if(null == certNumber || certNumber.equals("")) {
				errorMsg = "请输入身份证号码";
				error = true;
			} else if(certNumber.length() != 18 && certNumber.length() != 15) {
				errorMsg = "请输入正确的身份证号码";
				error = true;
			} else if(uploadedPics == null) {
				errorMsg = "请上传身份证照片";
				error = true;
			} else if (uploadedPics.get(idPicKey) == null) {
				errorMsg = "请上传身份证照片";
				error = true;
			} else if (uploadedPics.get(teacherCertPicKey) == null) {
				errorMsg = "请上传教师资格证";
				error = true;

			}

			if(error) {
				Toast.makeText(AttachPicActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
				return;
			}
			// With a profile bundle, the teacher info is saved together with the ID number;
			// otherwise only the ID number is saved.
			if(extraBundle != null) {
				submitTeacherInfo();
			} else {
				submitIdCard();
			}
		}
	}

	/**
	 * Builds a two-button dialog: the positive button picks from the gallery (request 2) and the
	 * negative button uses the camera (request 1). Both set currentPicKey for the coming result.
	 */
	private void showPickDialog(final String key, final int tag) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);

		ImageView iv = new ImageView(this);
		iv.setImageResource(tag == 1 ? R.drawable.upload_default_1 : R.drawable.upload_default_2);
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		customBuilder.setContentView(iv);
		customBuilder.setTitle("温馨提示");
		customBuilder.setPositiveButton(getResources().getString(R.string.btn_img), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 2);
				currentPicKey = key;
				dialog.dismiss();
			}
		});

		customBuilder.setNegativeButton(getResources().getString(R.string.btn_camera),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent getImageByCamera = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				DateFormat df = new DateFormat();
				// The name comes from the current date and time to the second, so two shots in the
				// same second share one file name.
				String fileName = df.format("yyyyMMdd_kkmmss",
						Calendar.getInstance(Locale.CHINA)) + ".jpg";
				File path = new File(saveDir);
				if (!path.exists()) {
					path.mkdirs();
				}

				cameraImagePath = saveDir + fileName;
				// The "output" extra makes the camera write the full picture to cameraImagePath
				// instead of returning it in the result intent.
				getImageByCamera.putExtra("output",
						Uri.fromFile(new File(cameraImagePath)));
				startActivityForResult(getImageByCamera, 1);
				currentPicKey = key;
				dialog.dismiss();
			}
		});

		CustomDialog dialog = customBuilder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// The width can only be changed once the dialog is shown; it becomes the display width
		// minus 50 pixels.
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = d.getWidth() - 50;
		dialog.getWindow().setAttributes(p);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri uri = null;
		// Camera (1) and gallery (2) results both lead into UploadUtil.startCrop, whose finished
		// crop arrives here as 10001 and triggers the upload.
		switch (requestCode) {
		case 1:
			// Reading the photo needs mounted external storage and a path from the camera launch.
			if (resultCode == RESULT_OK) {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    if (cameraImagePath != null) {
                        uri = Uri.fromFile(new File(cameraImagePath));
                    } else {
                        return;
                    }

                } else {
                    Toast.makeText(this, "SD卡不存在，请先插入", Toast.LENGTH_LONG).show();
                    return;
                }
                Debug.stopMethodTracing();
                if (uri != null) {
                    UploadUtil.startCrop(uri, this, 1);
                }
			}
			break;

		// The gallery branch does not look at resultCode; a cancelled pick gives no data and
		// returns here.
		case 2:
			if (data == null)
				return;
			uri = data.getData();
			if (uri != null) {
				UploadUtil.startCrop(uri, this, 1);
			}
			break;
		case 10001:
			// result of the crop screen
			if (data != null) {
				cropImagePath = data.getStringExtra("path");
				// The cropped file is resized into uploadImage, and that copy's path is uploaded
				// under the slot chosen in the dialog.
				uploadImage = UploadUtil.getPhotoSpecifySize(Uri.fromFile(new File(cropImagePath)), 0, this);
				if (uploadImage != null) {
					uploadPic(currentPicKey, uploadImage.getPath());
				}
			}
			break;
		default:
			break;
		}

	}

	private void initViews() {
		idCardLayout = (LinearLayout) findViewById(R.id.layout_idcard_pic_upload);
		idCardImage = (ImageView) findViewById(R.id.imageview_indentify);
		idCardText = (TextView) findViewById(R.id.textview_content);
		idCardEdit = (EditText) findViewById(R.id.edittext_indentify);

		teacherCardLayout = (LinearLayout) findViewById(R.id.layout_teacard_pic_upload);
		teacherCardImage = (ImageView) findViewById(R.id.imageview_teacard);
		teacherCardText = (TextView) findViewById(R.id.textview_content_teacard);

		titleLayout = (LinearLayout) findViewById(R.id.layout_title_pic_upload);
		titleImage = (ImageView) findViewById(R.id.imageview_title);
		titleText = (TextView) findViewById(R.id.textview_content_title);

		degreeLayout = (LinearLayout) findViewById(R.id.layout_degree_pic_upload);
		degreeImage = (ImageView) findViewById(R.id.imageview_degree);
		degreeText = (TextView) findViewById(R.id.textview_content_degree);

		submitButton = (Button) findViewById(R.id.button_submit);

		// Every upload area and the submit button share this activity's onClick, which tells them
		// apart by view id.
		submitButton.setOnClickListener(this);
		idCardLayout.setOnClickListener(this);
		teacherCardLayout.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		degreeLayout.setOnClickListener(this);
	}

	/**
	 * Posts one picture with certType set to the slot key, plus user_id and mobile when an account
	 * is cached. For example, the teacher certificate slot sends certType "teachercertpicpath". An
	 * empty key or path returns before any request or progress dialog.
	 */
	private void uploadPic(final String type, String filepath) {
		if (TextUtils.isEmpty(type) || TextUtils.isEmpty(filepath)) {
			return;
		}
		HashMap<String, String> extra = new HashMap<String, String>();
		extra.put("certType", type);
		String mobile = "";
		if (GlobalCache.getInstance().getAccount() != null) {
			TeacherDetail teacherDetail = GlobalCache.getInstance().getAccount().getTeacherDetail();
			if (teacherDetail != null) {
				mobile = teacherDetail.getUserAccount();
			}
			extra.put("user_id", "" + GlobalCache.getInstance().getAccount().getUserId());
		}
		if (!TextUtils.isEmpty(mobile)) {
			extra.put("mobile", mobile);
		}

		showProgressDialog("上传中", "正在上传，请稍后...");
		HttpUtils_2.postPic(this, "ubus/second/services/uploadFile", extra, filepath,
				new IHttpCallback() {

			@Override
			public void httpCallback(int statusCode, String result) {
				// The progress dialog is dismissed before the reply is parsed, so it closes on
				// every outcome.
				dismissProgressDialog();
				JSONObject jsonobject;
				try {
					jsonobject = new JSONObject(result);
					// Outcomes: no "status" shows Error_msg, "success" with fileId and path stores
					// the slot and posts 20001, and "success" without them returns silently.
					// Anything else, including a parse failure, posts 10005, which the handler
					// reports to the user.
					if (statusCode == 200) {
						if (!jsonobject.has("status")) {
							Message msg = new Message();
							msg.what = 10002;
							msg.obj = jsonobject.get("Error_msg");
							messageHandler.sendMessage(msg);
							return;
						} else if (jsonobject.get("status").equals("success")) {
							JSONObject obj = jsonobject.getJSONObject("data");
							if (obj != null && obj.has("fileId")
									&& obj.has("path")) {
								String path = obj.getString("path");
								long fileId = obj.getLong("fileId");
								LogUtil.d("fileId:" + fileId);
								LogUtil.d("path:" + path);
								UploadedPic up = new UploadedPic();
								up.fileId = fileId;
								up.path = path;
								// A second upload for the same slot replaces the first entry.
								uploadedPics.put(type, up);
								// The thumbnail is decoded and stored before message 20001 asks
								// the handler to display it.
								updatePicBitmap();
								Message msg = new Message();
								msg.what = 20001;
								msg.obj = type;
								messageHandler.sendMessage(msg);
								return;
							}
							return;
						}
					}

					messageHandler.sendEmptyMessage(10005);
				} catch (Exception e) {
					LogUtil.e(e.getMessage());
					messageHandler.sendEmptyMessage(10005);
				}
			}
		});
	}

	private void checkIdCardInput() {
		String certNumber = idCardEdit.getText().toString().trim();
		if(null == certNumber || certNumber.equals("")) {

		} else if(certNumber.length() != 18 && certNumber.length() != 15) {

		} else if(uploadedPics == null) {

		} else if (uploadedPics.get(idPicKey) != null) {

		} else if (uploadedPics.get(teacherCertPicKey) != null) {

		}

	}
	/**
	 * Only called when extraBundle is set; copies the profile fields from the bundle plus the
	 * trimmed ID number, and sets user_id only for a cached account with a non-zero id.
	 */
	private void submitTeacherInfo() {
		showProgressDialog();
		AuthTeacherVO authTeacherVO = new AuthTeacherVO();
		if (GlobalCache.getInstance().getAccount() != null && GlobalCache.getInstance().getAccount().getUserId() != 0) {
			authTeacherVO.setUser_id("" + GlobalCache.getInstance().getAccount().getUserId());
		}
		authTeacherVO.setC_name(extraBundle.getString("cname"));
		authTeacherVO.setGrade(extraBundle.getString("grade"));
		authTeacherVO.setSubject(extraBundle.getString("subject"));
		authTeacherVO.setIs_finish_class(extraBundle.getString("is_finish_class"));
		authTeacherVO.setFamous_tag(extraBundle.getString("famous_tag"));
		authTeacherVO.setTag(extraBundle.getString("tag"));
		authTeacherVO.setId_card_no(idCardEdit.getText().toString().trim());

		ZJsonRequest requestObject = ZJsonRequest.getDefault();
		requestObject.setData(authTeacherVO);
		HttpUtils_2.httpPost(AttachPicActivity.this,
				"/ubus/second/services/userinfo/save",
				requestObject, saveProfileCallback);
	}

	private void submitIdCard() {
		showProgressDialog();
		ZJsonRequest requestObject = ZJsonRequest.getDefault();
		// The trimmed ID number string itself is the request data, with no wrapping object.
		requestObject.setData(idCardEdit.getText().toString().trim());
		HttpUtils_2.httpPost(this,
				"api/live/idcard/services/userinfo/save",
				requestObject, idCardCallback);
	}

	/**
	 * On success the progress dialog stays open; detailCallback dismisses it after the reload.
	 */
	private final BaseRequestCallback saveProfileCallback = new BaseRequestCallback() {
		@Override
		public void onError(int errorCode, String msg) {
			super.onError(errorCode, msg);
			dismissProgressDialog();
		}

		@Override
		public void onSuccess(int responseCode, Object data) {
			loadTeacherDetail();
		}
	};

	private final BaseRequestCallback idCardCallback = new BaseRequestCallback() {
		@Override
		public void onError(int errorCode, String msg) {
			super.onError(errorCode, msg);
			dismissProgressDialog();
		}

		@Override
		public void onSuccess(int responseCode, Object data) {
			// authType 1 or 3 also files an authentication request; any other value, including the
			// default 0 and 2, goes straight to the detail reload.
			if(3 != authType && 1 != authType) {
				loadTeacherDetail();
				return;
			}
			submitAuthentication();
		}
	};

	/**
	 * Sent to the CMS server address rather than the default one, with only the auth type as
	 * payload.
	 */
	private void submitAuthentication() {
		AuthenticationVO authenticationVO = new AuthenticationVO();
		authenticationVO.setAuthTypeId(authType);

		ZJsonRequest requestObject = ZJsonRequest.getDefault();
		requestObject.setData(authenticationVO);
		HttpUtils_2.httpPost(this,
				"auth/xinban/addsave/auth",
				HttpUtils_2.SERVER_ADDRESS_CMS, requestObject, new BaseRequestCallback(){
			@Override
			public void onError(int errorCode, String msg) {
				super.onError(errorCode, msg);
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(int responseCode, Object data) {
				// Only a string reply equal to "success", ignoring case, counts; any other reply
				// dismisses the dialog and leaves the screen open.
				if(data != null && data instanceof String) {
					if("success".equalsIgnoreCase((String)data)) {
						String msg = "提交成功，等待验证";
						Account account = GlobalCache.getInstance().getAccount();
						if(account != null) {
							TeacherDetail teacherDetail = account.getTeacherDetail();
							if(teacherDetail != null) {
								// Status "3" is read from the cached detail before
								// loadTeacherDetail refreshes it. Type 3 looks at the zx and dh
								// statuses, and type 1 at the live and dh statuses.
								if(authType == 3) {
									AuthServiceVO famousAuthServiceVO = teacherDetail.getZxAuthStatus();
									AuthServiceVO dhServiceVO = teacherDetail.getDhAuthStatus();
									if("3".equalsIgnoreCase(famousAuthServiceVO.getAuth_status()) ||
											"3".equalsIgnoreCase(dhServiceVO.getAuth_status())) {
										msg = "认证成功";
									}
								} else if(authType == 1) {
									AuthServiceVO liveAuthServiceVO = teacherDetail.getLiveAuthStatus();
									AuthServiceVO dhServiceVO = teacherDetail.getDhAuthStatus();
									if("3".equalsIgnoreCase(liveAuthServiceVO.getAuth_status()) || "3".equalsIgnoreCase(dhServiceVO.getAuth_status())) {
										msg = "认证成功";
									}
								}
							}
						}
						// The chosen message goes to the base class's onError, the same path the
						// error callbacks use, then the reload runs with the progress dialog still
						// showing.
						super.onError(responseCode, msg);
						loadTeacherDetail();
						return;
					}
				}
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Expects an account in GlobalCache, since its user id is read without a check.
	 */
	private void loadTeacherDetail() {
		DetailRequest detailRequest = new DetailRequest();
		detailRequest.setUserId("" + GlobalCache.getInstance().getAccount().getUserId());
		ZJsonRequest requestObject = ZJsonRequest.getDefault();
		requestObject.setData(detailRequest);

		HttpUtils_2.httpPost(AttachPicActivity.this,
				"/api/teacher/chaifen/profile/detail",
				requestObject, detailCallback);
	}

	/**
	 * Navigation and closing happen in onFinshed. isSubmitted is set first so the finish call
	 * passes the exit guard, and RESULT_OK is returned to the caller.
	 */
	private BaseRequestCallback detailCallback = new BaseRequestCallback() {
		@Override
		public void onFinshed(int eventId, Object obj) {
			super.onFinshed(eventId, obj);
			dismissProgressDialog();
			isSubmitted = true;
			setResult(Activity.RESULT_OK);

			// The profile flow continues to EducationalActivity, authType 2 continues to
			// AskPhonePriceActivity, and any other case just closes.
			if(extraBundle != null) {
				startActivity(new Intent(AttachPicActivity.this, EducationalActivity.class));
			} else if(2 == authType) {
				startActivity(new Intent(AttachPicActivity.this, AskPhonePriceActivity.class));
			}

			finish();
		}

		@Override
		public void onSuccess(int responseCode, Object data) {
			// Replaces the cached account's teacher detail so later screens see the new auth
			// statuses.
			if(data != null && data instanceof TeacherDetail) {
				TeacherDetail teacherDetail = (TeacherDetail)data;
				if(teacherDetail != null) {
					GlobalCache.getInstance().getAccount().setTeacherDetail(teacherDetail);
				}
			}
		}
	};

	/**
	 * Frees the uploaded copy's bitmap, then decodes the cropped file again with a size argument
	 * of 200. The result is stored under currentPicKey, replacing any earlier thumbnail for that
	 * slot.
	 */
	private void updatePicBitmap() {
		if (uploadImage != null) {
			uploadImage.getBitmap().recycle();
			uploadImage = null;
		}
		Bitmap bitmap = UploadUtil.decodeFile(
				Uri.fromFile(new File(cropImagePath)), this, 200);
		bitmaps.put(currentPicKey, bitmap);

	}

	private void showExitDialog() {
		// Built once and reused; it is not dismissed by touches outside it.
		if (exitDialog == null) {
			exitDialog = new CustomDialog.Builder(this)
			.setMessage(R.string.title_activity_submit_back_order)
			.setPositiveButton(R.string.sure,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					// Confirming sets isSubmitted so the following finish call really closes the
					// screen.
					isSubmitted = true;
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
		// Every close goes through here; the back event is logged only when the screen actually
		// closes.
		if (isSubmitted) {
			MobclickAgent.onEvent(this, backEventId);
			super.finish();
		} else {
			showExitDialog();
		}
	}

	/**
	 * Created with the activity, so it runs on the main thread; the upload callback sends its
	 * outcomes here, where toasts and image updates happen. Code 10002 shows the server's
	 * Error_msg text, 10005 a generic failure, 20001 the new thumbnail, 10003 a submit failure,
	 * and 10004 nothing.
	 */
	final private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10004: {
				break;
			}
			case 10005: {
				Toast.makeText(getApplicationContext(), "上传失败，请重试",
						Toast.LENGTH_LONG).show();
				break;
			}
			case 10002: {
				Toast.makeText(getApplicationContext(),
						(String) msg.obj, Toast.LENGTH_LONG)
						.show();
				break;
			}
			case 20001: {
				// upload finished, show the picture for this key
				String key = (String) msg.obj;
				showPicture(key);
				break;
			}
			case 10003: {
				Toast.makeText(getApplicationContext(), "提交审核失败",
						Toast.LENGTH_LONG).show();
				break;
			}
			default: {
				break;
			}
			}
		}
	};

	/**
	 * Server reply for one uploaded slot: the stored path and the file id.
	 */
	class UploadedPic {
		public String path;
		public long fileId;
	}
}
