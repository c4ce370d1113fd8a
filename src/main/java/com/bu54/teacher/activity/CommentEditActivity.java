/*
 * Lets a user rate a teacher with four star bars, a text comment and up to nine pictures. The
 * comment falls back to the field's hint, which a server request fills. A picture comes from the
 * gallery or camera and goes to a crop screen; the crop result (code 10001) starts an upload,
 * whose callback posts a code to resultHandler, and on success that handler draws the cached
 * bitmaps as thumbnails. Submitting posts an SnRatingSVO, and submitCallback closes the screen
 * with RESULT_OK, sometimes opening a share page first. finish() is overridden so that leaving
 * either asks for confirmation or asks the server to delete images already uploaded.
 */
package com.bu54.teacher.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.bean.UploadImageBean;
import com.bu54.teacher.handler.IHttpCallback;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.SharesVO;
import com.bu54.teacher.net.vo.SnRatingSVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.UploadUtil;
import com.bu54.teacher.view.BuProcessDialog;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;
import com.tencent.open.utils.Util;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 写评论
 */
public class CommentEditActivity extends BaseActivity implements View.OnClickListener {
	private CustomTitle titleBar;
	private Context context;
	private Button commitButton;
	private EditText commentEdit;

	private LinearLayout imageLayout; // 添加图片的layout
	private LinearLayout addImageLayout; // 添加图片的button的layout
	LinearLayout scoreLayout;
	LinearLayout totalCommentLayout;
	/**
	 * Read from the CommentListActivity.TEACHERIDFILED extra and sent as ref_rater; it stays 0
	 * when the extra is absent.
	 */
	private int teacherId;
	/**
	 * Also becomes the submitted text when the user types nothing (see validateInput).
	 */
	private String hintText;

	private String picturePath; // 裁剪后图片的路径
	private UploadImageBean uploadImage = null;
	/**
	 * Key under which cacheUploadedBitmap stores a bitmap; resultHandler only reads keys 0 through
	 * bitmaps.size()-1, so an entry at a larger key is never drawn.
	 */
	private int imageIndex;
	/**
	 * Camera photos are written here under a timestamp name before cropping.
	 */
	private String saveDirectory = Environment.getExternalStorageDirectory() + "/bu54/teacheronline/";
	/**
	 * Read from the "isTeacher" extra, defaulting to true; when false, initViews hides the score
	 * and total comment layouts.
	 */
	boolean isTeacher;
	/**
	 * Raw "items" extra, passed unchanged into the submitted rating.
	 */
	private String itemList;
	private String commentText;

	@SuppressLint("UseSparseArrays")
	private Map<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

	private static final int PICK_CAMERA = 1001; // 获取照相生成图片的
	/**
	 * Saved in onSaveInstanceState and restored in onCreate, because onActivityResult needs it to
	 * find the photo even if the activity was recreated while the camera ran.
	 */
	private String cameraPath = null; // 照相片路径
	private static final int PICK_PICTURE = 1002; // 获取相册

	/**
	 * Sent as certType to the upload endpoint and echoed back in the 20001 message.
	 */
	private final String picFileKey = "snratingpicpath";
	/**
	 * Counts thumbnails actually added; it enforces the nine-picture limit in onClick and decides
	 * whether finish asks the server to delete images.
	 */
	private int imageCount;
	/**
	 * Shared by the upload and the submit paths; resultHandler and submitCallback both cancel it
	 * and set it to null.
	 */
	private BuProcessDialog progressDialog3;

	/**
	 * Set from the "getJiangli" extra; while true, finish() shows showGiveUpDialog instead of
	 * closing.
	 */
	boolean showExitConfirm; //退出的时候是否显示放弃的对话框

	/**
	 * Must run after isTeacher is read, since the layout visibility depends on it.
	 */
	private void initViews() {
		commentEdit = (EditText) findViewById(R.id.edit_comment);
		addImageLayout = (LinearLayout) findViewById(R.id.layout_add);
		imageLayout = (LinearLayout) findViewById(R.id.layout_imageview);

		totalCommentLayout = (LinearLayout) findViewById(R.id.linear_total_comment);
		scoreLayout = (LinearLayout) findViewById(R.id.layout_score);
		overallRating = (RatingBar) findViewById(R.id.ratingbar_zhengti);
		serviceRating = (RatingBar) findViewById(R.id.ratingbar_zheren);
		exteriorRating = (RatingBar) findViewById(R.id.ratingbar_zhuanye);
		lectureRating = (RatingBar) findViewById(R.id.ratingbar_shibiao);

		addImageLayout.setOnClickListener(this);
		if (!isTeacher) {
			totalCommentLayout.setVisibility(View.GONE);
			scoreLayout.setVisibility(View.GONE);
		}
		commitButton = (Button) findViewById(R.id.button_commit);
		commitButton.setOnClickListener(this);
	}

	/**
	 * A null bitmap is ignored and not counted. Each thumbnail is a square of
	 * certificate_image_width_height pixels with 5 px side margins, and each one added raises
	 * imageCount.
	 */
	private void addImageView(Bitmap bitmap) {
		if (bitmap == null)
			return;
		int width = getResources().getDimensionPixelSize(R.dimen.certificate_image_width_height);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		params.rightMargin = 5;
		params.leftMargin = 5;
		params.gravity = Gravity.CENTER_VERTICAL;
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(bitmap);
		imageLayout.addView(imageView);
		imageCount++;
	}

	private void openH5Page(String title, String url) {
		Intent intent = new Intent(this, H5MainActivity.class);
		intent.putExtra(H5MainActivity.FLAG_TITLE_FILED, title);
		intent.putExtra(H5MainActivity.FLAG_URL_FILED, url);
		intent.putExtra("isOneActivity", true);
		startActivity(intent);
	}

	/**
	 * Also sets context, which the validateInput toasts use, so this must run before any submit.
	 */
	private void initTitle() {
		context = this;
		titleBar.setTitleText("评价");
		titleBar.getleftlay().setOnClickListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra(CommentListActivity.TEACHERIDFILED))
				teacherId = intent.getIntExtra(CommentListActivity.TEACHERIDFILED, 0);
		}
	}

	/**
	 * Every success path sets RESULT_OK, so CommentListActivity reloads on request 10010. It calls
	 * super.finish() so that the overridden finish() neither shows the give-up dialog nor deletes
	 * the images of the comment just submitted.
	 */
	private BaseRequestCallback submitCallback = new BaseRequestCallback() {
		@Override
		public void onError(int status, String error_msg) {
			super.onError(status, error_msg);
		}

		@Override
		public void onSuccess(int status, Object object) {
			SharesVO shares= (SharesVO) object;
			// A null result is treated as plain success, with no share page.
			if(shares ==null){
				setResult(RESULT_OK);
				CommentEditActivity.super.finish();
				return;
			}
			// When isshow_mark is "1" (any case), the share URL opens in H5MainActivity before
			// this screen closes.
			if("1".equalsIgnoreCase(shares.getIsshow_mark())){
				openH5Page("",shares.getShow_shareurlone());
				setResult(RESULT_OK);
				CommentEditActivity.super.finish();
			}else{
				Toast.makeText(CommentEditActivity.this,"提交评论成功",Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				CommentEditActivity.super.finish();
			}
		}

		@Override
		public void onFinshed(int status, Object object) {
			super.onFinshed(status, object);

			if (progressDialog3 != null) {
				progressDialog3.cancel();
				progressDialog3 = null;
			}
		}
	};

	/**
	 * 上传图片
	 */
	private void uploadImage(final String certType, String path) {
		// Posts the file with certType and the session token. The callback turns the response into
		// a handler code: 20001 on success, 10002 with Error_msg when "status" is missing, and
		// 10005 for other failures.
		if (TextUtils.isEmpty(certType) || TextUtils.isEmpty(path))
			return;

		Map<String, String> params = new HashMap<String, String>();
		params.put("certType", certType);
		params.put("token", GlobalCache.getInstance().getToken());
		HttpUtils_2.postPic(CommentEditActivity.this, "ubus/services/uploadFile", params, path, new IHttpCallback() {
			@Override
			public void httpCallback(int statuscode, String responseString) {
				try {
					JSONObject jObject = new JSONObject(responseString);
					if (statuscode == 200) {
						// A 200 response without "status" is read as an error body carrying
						// Error_msg.
						if (!jObject.has("status")) {

							Message msg = new Message();
							msg.what = 10002;
							msg.obj = jObject.get("Error_msg");
							resultHandler.sendMessage(msg);
							return;
						}
						Object status = jObject.get("status");
						if (status.equals("success")) {
							JSONObject jObj = jObject.getJSONObject("data");
							if (jObj != null) {
								// Success needs both fileId and path; they are only logged, not
								// stored.
								if (jObj.has("fileId") && jObj.has("path")) {
									String path = jObj.getString("path");
									long fileId = jObj.getLong("fileId");
									LogUtil.d("fileId == " + fileId);
									LogUtil.d("path == " + path);
									
									// The bitmap is cached before 20001 is posted so the handler
									// finds it in bitmaps.
									cacheUploadedBitmap();
									Message msg = new Message();
									msg.what = 20001;
									msg.obj = certType;
									resultHandler.sendMessage(msg);
									
								}
							}
						} else {
							resultHandler.sendEmptyMessage(10005);
						}
					} else {
						resultHandler.sendEmptyMessage(10005);
					}
				} catch (Exception e) {
					e.printStackTrace();
					resultHandler.sendEmptyMessage(10005);
				}
			}
		});
	}

	/**
	 * Always closes the progress dialog first. Any code except 20001, including 10002 and 10005,
	 * shows the same network toast.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (progressDialog3 != null) {
				progressDialog3.cancel();
				progressDialog3 = null;
			}
			switch (message.what) {
			case 20001:
				if (bitmaps == null || bitmaps.size() == 0)
					return;

				// Walks keys 0 through size-1; for example, entries at 0 and 1 are both drawn,
				// while a map holding only key 3 draws nothing.
				for (int i = 0; i < bitmaps.size(); i++) {
					if (!bitmaps.containsKey(i))
						continue;
					Bitmap bp = bitmaps.get(i);
					addImageView(bp);
				}
				break;

			default:
				Toast.makeText(CommentEditActivity.this, "网络连接失败",  Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 获取温馨提示
	 */
	private void requestHint() {
		// The dialog opened here is closed in onFinshed. On success the response string becomes
		// the hint, which validateInput may later submit as the comment.
		showProgressDialog();
		ZJsonRequest request = ZJsonRequest.getDefault();
		HttpUtils_2.httpPost(this, "/api/user/snrating/random/msg", request, new BaseRequestCallback() {
			@Override
			public void onError(int status, String error_msg) {
				super.onError(status, error_msg);

			}

			@Override
			public void onSuccess(int status, Object object) {
				hintText = (String) object;
				commentEdit.setHint(hintText);
			}

			@Override
			public void onFinshed(int status, Object object) {
				super.onFinshed(status, object);
				dismissProgressDialog();
			}
		});
	}

	private RatingBar overallRating = null;
	private RatingBar serviceRating = null;
	private RatingBar exteriorRating = null;
	private RatingBar lectureRating = null;

	/**
	 * Fills commentText and checks it. Worked cases: an empty field with hint "X" gives "X", and
	 * untrimmed; "   " is not empty, so it is trimmed to "" and fails with the empty-content
	 * toast. Star ratings are checked before text, so a missing star is reported first.
	 */
	private boolean validateInput() {
		if(commentEdit.getText()!=null){
			commentText = commentEdit.getText().toString();
		}
		if (!TextUtils.isEmpty(commentText)) {
			commentText = commentText.trim();
		} else {
			if (commentEdit.getHint() != null) {
				commentText = commentEdit.getHint().toString();
			} else {
				commentText = "";
			}
		}
		if (overallRating.getRating() == 0 || serviceRating.getRating() == 0 || exteriorRating.getRating() == 0
				|| lectureRating.getRating() == 0) {
			Toast.makeText(context, "您还没有进行星级评价！", Toast.LENGTH_LONG).show();
			return false;
		} else if (TextUtils.isEmpty(commentText)) {
			Toast.makeText(context, "评价内容不能为空!", Toast.LENGTH_LONG).show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns silently without a logged-in account (null or userId 0). Each rating is cast to int
	 * and doubled onto a 0–10 scale, so 3.5 stars becomes 3 and is sent as "6". Status "00" and
	 * from_id "android" are fixed.
	 */
	private void submitComment() {
		Account account = GlobalCache.getInstance().getAccount();
		if (account == null || account.getUserId() == 0)
			return;

		SnRatingSVO snRatingParamVO = new SnRatingSVO();
		int overallRatingmark = (int) overallRating.getRating();
		int serviceRatingmark = (int) serviceRating.getRating();
		int exteriorRatingmark = (int) exteriorRating.getRating();
		int lectureRatingmark = (int) lectureRating.getRating();

		snRatingParamVO.setAvg_score(String.valueOf(overallRatingmark * 2));
		snRatingParamVO.setService_score(String.valueOf(serviceRatingmark * 2));
		snRatingParamVO.setExterior_score(String.valueOf(exteriorRatingmark * 2));
		snRatingParamVO.setLecture_score(String.valueOf(lectureRatingmark * 2));
		snRatingParamVO.setMsg_content(commentText);
		snRatingParamVO.setStatus("00");
		snRatingParamVO.setRef_rater(String.valueOf(teacherId));
		snRatingParamVO.setCreate_user_id(String.valueOf(account.getUserId()));
		snRatingParamVO.setUpdate_user_id(String.valueOf(account.getUserId()));
		snRatingParamVO.setItem(itemList);
		snRatingParamVO.setVersion_new(Util.getAppVersion(this));
		snRatingParamVO.setFrom_id("android");
		ZJsonRequest gsonRequest = ZJsonRequest.getDefault();
		gsonRequest.setData(snRatingParamVO);
		gsonRequest.setObjId("SnRatingSVO");
		HttpUtils_2.httpPost(this, "api/second/user/snrating/", gsonRequest, submitCallback);
	}

	/**
	 * The dialog cannot be dismissed by tapping outside. Confirming deletes uploaded images when
	 * there are any and calls super.finish() so this dialog is not shown again; "不放弃" only closes
	 * it.
	 */
	private void showGiveUpDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage("评价并分享后可获得10%的课时费奖励哦！确定要放弃评价吗？");
		builder.setPositiveButton("确定放弃", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (imageCount > 0) {
					deleteUploadedImages();
				}

				CommentEditActivity.super.finish();
			}
		});
		builder.setNegativeButton("不放弃", null);
		builder.create().show();
	}

	private void showPickImageDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(this.getResources().getString(R.string.choose_attach));
		dialog.setPositiveButton(getResources().getString(R.string.btn_img), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Gallery choice; the result comes back under PICK_PICTURE with the image URI in
				// the returned data.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(intent, PICK_PICTURE);
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(getResources().getString(R.string.btn_camera), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				DateFormat df = new DateFormat();
				// The name is the current time as yyyyMMdd_kkmmss plus .jpg, with kk the 1–24
				// hour. The directory is created if missing, and cameraPath is set before the
				// camera starts so onActivityResult can read the file.
				String name = df.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
				File dir = new File(saveDirectory);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				cameraPath = saveDirectory + name;
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));

				startActivityForResult(intent, PICK_CAMERA);
				dialog.dismiss();
			}
		});

		AlertDialog mAlertDialog = dialog.create();
		mAlertDialog.setCanceledOnTouchOutside(true);
		mAlertDialog.show();
	}

	/**
	 * Recycles the upload-sized bitmap and drops it, then decodes the cropped file again with
	 * UploadUtil.decodeFile (argument 200). The result replaces any bitmap already at imageIndex.
	 */
	private void cacheUploadedBitmap() {
		if (uploadImage != null) {
			uploadImage.getBitmap().recycle();
			uploadImage = null;
		}
		Bitmap bitmap = UploadUtil.decodeFile(Uri.fromFile(new File(picturePath)), CommentEditActivity.this, 200);
		bitmaps.put(imageIndex, bitmap);
	}

	/**
	 * 删除已上传的评论图片
	 */
	private void deleteUploadedImages() {
		// The request carries only the creator user id, and its result is ignored. Nothing is sent
		// without a logged-in account.
		Account account = GlobalCache.getInstance().getAccount();
		if (account == null || account.getUserId() == 0)
			return;

		SnRatingSVO snRatingParamVO = new SnRatingSVO();
		snRatingParamVO.setCreate_user_id(String.valueOf(account.getUserId()));
		ZJsonRequest gsonRequest = ZJsonRequest.getDefault();
		gsonRequest.setData(snRatingParamVO);
		gsonRequest.setObjId("SnRatingSVO");
		HttpUtils_2.httpPost(this, "api/second/user/snrating/del/img", gsonRequest, new BaseRequestCallback() {

			@Override
			public void onSuccess(int status, Object object) {

			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraPath", cameraPath);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cameraPath = savedInstanceState.getString("cameraPath");
		}
		titleBar = new CustomTitle(this, 7);
		titleBar.setContentLayout(R.layout.comment_edit);
		setContentView(titleBar.getMViewGroup());
		showExitConfirm = getIntent().getBooleanExtra("getJiangli", false);
		initTitle();
		Intent i = getIntent();
		isTeacher = i.getBooleanExtra("isTeacher", true);
		itemList = i.getStringExtra("items");

		initViews();

		requestHint();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnData) {
		// The camera result ignores returnData because the photo was written to cameraPath. It
		// crops only when external storage is mounted.
		if (requestCode == PICK_CAMERA) {
			if (resultCode == RESULT_OK) {
				String status = Environment.getExternalStorageState();
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					Uri uri = Uri.fromFile(new File(cameraPath));

					if (uri == null) {
						return;
					}
					UploadUtil.startCrop(uri, this, 1);
				} else {
					Toast.makeText(this, "SD卡不存在，请先插入", Toast.LENGTH_LONG).show();
				}
			}
		} else if (requestCode == PICK_PICTURE) {
			if (resultCode == RESULT_OK) {
				if (returnData == null) {
					return;
				}
				Uri uri = returnData.getData();
				if (uri == null) {
					return;
				}
				// Gallery and camera both go through UploadUtil.startCrop(uri, this, 1); the 10001
				// branch below expects a result carrying a "path" extra.
				UploadUtil.startCrop(uri, this, 1);
			}
		} else if (requestCode == 10001 && returnData != null) {
			// 裁剪完成后上传图片
			picturePath = returnData.getStringExtra("path");
			// The upload uses the path from getPhotoSpecifySize (argument 0), not picturePath
			// directly, and the dialog opens before the request starts.
			uploadImage = UploadUtil.getPhotoSpecifySize(Uri.fromFile(new File(picturePath)), 0, this);
			if (uploadImage != null) {
				progressDialog3 = BuProcessDialog.showDialog(this);
				uploadImage(picFileKey, uploadImage.getPath());
			}

		}
	}

	@Override
	public void finish() {
		if (showExitConfirm) {
			showGiveUpDialog();
			return;
		}
		if (imageCount > 0) {
			deleteUploadedImages();
		}
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_standard_leftlay:
			this.finish();
			break;
		case R.id.layout_add:
			// Counts thumbnails shown, so with nine already added the picker is not opened.
			if (imageCount >= 9) {
				Toast.makeText(this, "最多可添加九张图片", Toast.LENGTH_SHORT).show();
				return;
			}
			showPickImageDialog();
			break;
		case R.id.button_commit:
			if (validateInput()) {
				// The dialog opened here is closed by submitCallback.onFinshed.
				progressDialog3 = BuProcessDialog.showDialog(this);
				submitComment();
			}
			break;
		default:
			break;
		}
	}
}
