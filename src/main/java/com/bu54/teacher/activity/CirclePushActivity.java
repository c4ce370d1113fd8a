/*
 * Lets the user compose a post of text plus either pictures or a recorded video, uploads the
 * media, publishes the post, then shares the server's reply to at most one chosen platform. The
 * push type from the intent picks the mode in initViews: picture mode shows a picture view backed
 * by the shared BitmapCache.drr path list, and video mode loops the recording on a SurfaceView. On
 * publish, pictures are uploaded one at a time through uploadHandler, with uploadIndex counting
 * them, while a video goes through UploadManager. Both paths fill publishList and end in
 * publishPost, whose reply feeds shareContent. The chosen share box is saved in preferences and
 * restored next time.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.handler.IHttpCallback;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.FocusPublishVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.BitmapCache;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.SafeSharePreferenceUtil;
import com.bu54.teacher.util.UploadUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CirclePictrueView;
import com.bu54.teacher.view.CustomTitle;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.VideoAttr;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.VideoUploadTask;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.yixia.camera.model.MediaObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as its own surface callback for the video preview and as the click listener for the title
 * bar, the preview and the other clickable views.
 */
public class CirclePushActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * Read in onCreate; a value matching neither type constant leaves both media areas hidden, and
	 * the publish click then does nothing.
	 */
	public static String EXTRA_PUSH_TYPE = "extra_push_type";
	public static int PUSH_TYPE_PICTURE = 1; //只有图片的类型
	public static int PUSH_TYPE_PICTU_VIDEO = 2; //图文和视频
	
	/**
	 * Passed as the app id when upLoadVideo first creates the UploadManager.
	 */
	private static final String UPLOAD_APP_ID = "YOUR_APP_ID";
	
	private int pushType;
	private LinearLayout pictureLayout;
	private SurfaceHolder surfaceHolder;
	private SurfaceView previewView;
	private MediaPlayer mediaPlayer;
	
	private EditText contentEditText;
	private TextView countTextView;
	
	private CirclePictrueView pictureView;

	private String videoPath;
	
	private UploadManager uploadManager;
	
	private VideoUploadTask uploadTask;
	
	private CheckBox weixinCheckBox;
	private CheckBox weixinCircleCheckBox;
	private CheckBox qqCheckBox;
	private CheckBox weiboCheckBox;
	
	/**
	 * Preference key and values for the last share choice; restoring compares them ignoring case.
	 */
	private final String shareTypeKey = "share_type";
	private final String weixinValue = "weixing";
	private final String weixinCircleValue = "weixingpengyouquan";
	private final String qqValue = "qq";
	private final String sinaWeiboValue = "sinaweibo";
	/**
	 * Set when sharing to weibo, so the onResume reached on returning from the share screen closes
	 * this activity.
	 */
	private boolean finishOnResume;
	
	/**
	 * Media entries sent with the post: each successful picture upload appends one, and a video
	 * upload replaces the contents with a single entry.
	 */
	private List<FocusPublishVO> publishList = new ArrayList<FocusPublishVO>();
	
	/**
	 * Position in BitmapCache.drr of the picture now uploading; onClick resets it to 0 on each
	 * picture publish.
	 */
	private int uploadIndex = 0;
	private int maxTextLength = 200; //默认最大可以输入200个字符
	
	private void initViews() {
		previewView = (SurfaceView)findViewById(R.id.record_preview);
		countTextView = (TextView)findViewById(R.id.textview_couunt);
		contentEditText = (EditText)findViewById(R.id.edittext_content);
		contentEditText.addTextChangedListener(new EditTextWatcher());
		pictureLayout = (LinearLayout)findViewById(R.id.layout_pictrue);
		
		// The empty default matches no stored value, so no box starts checked.
		String shareType = SafeSharePreferenceUtil.getString(shareTypeKey, "");
		weixinCheckBox = (CheckBox) findViewById(R.id.rb_weixin);
		weixinCircleCheckBox = (CheckBox) findViewById(R.id.rb_weixin_circle);
		qqCheckBox = (CheckBox) findViewById(R.id.rb_qq);
		weiboCheckBox = (CheckBox) findViewById(R.id.rb_weibo);
		
		weixinCheckBox.setOnClickListener(shareCheckListener);
		weixinCircleCheckBox.setOnClickListener(shareCheckListener);
		qqCheckBox.setOnClickListener(shareCheckListener);
		weiboCheckBox.setOnClickListener(shareCheckListener);
		
		// Restores at most one box, since the chain stops at the first matching value.
		if (weixinValue.equalsIgnoreCase(shareType)) {
			weixinCheckBox.setChecked(true);
		}else {
			if (weixinCircleValue.equalsIgnoreCase(shareType)) {
				weixinCircleCheckBox.setChecked(true);
			}else {
				if (qqValue.equalsIgnoreCase(shareType)) {
					qqCheckBox.setChecked(true);
				}else {
					if (sinaWeiboValue.equalsIgnoreCase(shareType)) {
						weiboCheckBox.setChecked(true);
					}
				}
			}
		}
		
		// Picture mode empties the shared path list so a new post starts with no pictures left
		// from earlier use.
		if (pushType == PUSH_TYPE_PICTURE) {
			if (BitmapCache.drr != null) {
				//先清空之前保存的图片信息
				BitmapCache.drr.clear();
			}
			
			pictureLayout.setVisibility(View.VISIBLE);
			pictureView = new CirclePictrueView(this);
			pictureLayout.addView(pictureView);
		}else {
			// The path comes from the recorder's MediaObject extra; without it videoPath stays
			// null and only text can be published.
			if (pushType == PUSH_TYPE_PICTU_VIDEO) {
				Intent intent = getIntent();
				if (intent.hasExtra("extra_media_object")) {
					MediaObject object = (MediaObject)intent.getSerializableExtra("extra_media_object");
					if (object != null) {
						videoPath = object.getOutputVideoPath();
					}
				}
				
				previewView.setVisibility(View.VISIBLE);
				previewView.setOnClickListener(this);
				surfaceHolder = previewView.getHolder();
				// The callback makes surfaceCreated start playback once the surface exists.
				surfaceHolder.addCallback(this);
				surfaceHolder.setFixedSize(250, 250);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
		}
	}
	
	/**
	 * Picks the platform from the first checked box in the order weixin, weixin circle, qq, weibo,
	 * saves that choice and shares the reply's title, content, image and link. qq goes through
	 * postShareQQ and finishes after a second. weibo leaves finishing to onResume. With no box
	 * checked the saved choice is cleared and the screen closes at once.
	 */
	private void shareContent(FocusPublishVO publish) {
		// Every branch that reaches postShare overwrites this default.
		SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN;
		String shareType = "";
		if (weixinCheckBox.isChecked()) {
			shareMedia = SHARE_MEDIA.WEIXIN;
			shareType = weixinValue;
		}else {
			if (weixinCircleCheckBox.isChecked()) {
				shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
				shareType = weixinCircleValue;
			}else {
				if (qqCheckBox.isChecked()) {
					getmShareUtil().postShareQQ(this, publish.getWxtitle(), publish.getWxcontent(), publish.getWximgUrl(), publish.getWxlinkUrl(), null);
					SafeSharePreferenceUtil.saveString(shareTypeKey, qqValue);
					finishDelayed();
					return;
				}else {
					if (weiboCheckBox.isChecked()) {
						finishOnResume = true;
						shareMedia = SHARE_MEDIA.SINA;
						shareType = sinaWeiboValue;
					}else {
						//如果都没选中,直接关闭界面，而不进行分享
						SafeSharePreferenceUtil.saveString(shareTypeKey, "");
						finish();
						return;
					}
				}
			}
		}
		SafeSharePreferenceUtil.saveString(shareTypeKey, shareType);
		getmShareUtil().postShare(this, publish.getWxtitle(), publish.getWxcontent(), publish.getWximgUrl(), publish.getWxlinkUrl(), shareMedia, new SocializeListeners.SnsPostListener() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,SocializeEntity entity) {
				SocializeConfig.getSocializeConfig().cleanListeners();
			}
		});
		// Only the weixin boxes finish on a timer here; weibo relies on finishOnResume.
		if (weixinCheckBox.isChecked() || weixinCircleCheckBox.isChecked()) {
			finishDelayed();
		}
	}
	
	/**
	 * Makes the four boxes act like a radio group that may also be empty: checking one unchecks
	 * the other three, and unchecking one leaves all clear.
	 */
	private View.OnClickListener shareCheckListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v == weixinCheckBox) {
				if (weixinCheckBox.isChecked()) {
					weixinCircleCheckBox.setChecked(false);
					qqCheckBox.setChecked(false);
					weiboCheckBox.setChecked(false);
				}
			}else {
				if (v == weixinCircleCheckBox) {
					if (weixinCircleCheckBox.isChecked()) {
						weixinCheckBox.setChecked(false);
						qqCheckBox.setChecked(false);
						weiboCheckBox.setChecked(false);
					}
				}else {
					if (v == qqCheckBox) {
						if (qqCheckBox.isChecked()) {
							weixinCheckBox.setChecked(false);
							weixinCircleCheckBox.setChecked(false);
							weiboCheckBox.setChecked(false);
						}
					}else {
						if (v == weiboCheckBox) {
							if (weiboCheckBox.isChecked()) {
								weixinCheckBox.setChecked(false);
								weixinCircleCheckBox.setChecked(false);
								qqCheckBox.setChecked(false);
							}
						}
					}
				}
			}
		}
	};
	
	/**
	 * Created while the activity is constructed on the main thread, so the network callbacks'
	 * messages are handled there and may touch views.
	 */
	private Handler uploadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// One picture is done. With 3 pictures, the third success raises the index to 3, which
			// equals the size, so the post is published; before that the next picture is started.
			case 20001:
				uploadIndex++;
				if (uploadIndex == BitmapCache.drr.size()) {
					publishPost();
				}else {
					uploadNextPicture();
				}
				break;
			// Any failed upload ends the chain without publishing; a later publish click starts
			// again from the first picture.
			case 20002:
				dismissProgressDialog();
				Toast.makeText(CirclePushActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	/**
	 * Posts the file with the session token. Success needs HTTP 200, status "success" and a data
	 * object holding "path". A non-empty path becomes a type "1" entry. Every other outcome,
	 * including a parse exception, sends 20002.
	 */
	private void uploadPicture(final String path) {
		if (!TextUtils.isEmpty(path)) {
			String url = "api/live/publish/services/uploadFile";
			HashMap<String, String> params = new HashMap<String, String>();
			String token = GlobalCache.getInstance().getToken();
			params.put("token", token);
			HttpUtils_2.postPic(this, url, params, path, new IHttpCallback() {
				
				@Override
				public void httpCallback(int responseCode, String response) {
					try {
						JSONObject jsonpObject = new JSONObject(response);
						if (responseCode == 200 && jsonpObject.has("status") && jsonpObject.get("status").equals("success")) {
							JSONObject jsonObject = jsonpObject.getJSONObject("data");
							if (jsonObject != null) {
								if (jsonObject.has("path")) {
									String filePath = jsonObject.getString("path");
									if (!TextUtils.isEmpty(filePath)) {
										FocusPublishVO publish = new FocusPublishVO();
										publish.setType("1"); //1表示图片类型，2表示视频类型
										publish.setUrl(filePath);
										publishList.add(publish);
									}
									
									LogUtil.d("path == " + filePath);
									// Sent even when the returned path is empty, so that picture
									// adds no entry but the chain still moves on.
									Message message = new Message();
									message.what = 20001;
									message.obj = path;
									uploadHandler.sendMessage(message);
									return;
								}
							}
						}
					}catch(Exception e) {
						LogUtil.e(e.getMessage());
					}
					uploadHandler.sendEmptyMessage(20002);
				}
			});
		}
	}
	
	/**
	 * Decodes the picture at uploadIndex scaled to the screen width, applies its rotation, saves
	 * the result as a new file and uploads that file. If any step yields null or an empty path, no
	 * upload starts and neither handler message is sent.
	 */
	private void uploadNextPicture() {
		if (!Util.isNullOrEmpty(BitmapCache.drr)) {
			if (uploadIndex < BitmapCache.drr.size()) {
				String curPath = BitmapCache.drr.get(uploadIndex);
				File file = new File(curPath);
				Uri uri = Uri.fromFile(file);
				if (uri != null) {
					Bitmap bitmap = UploadUtil.decodeFile(uri, this, GlobalCache.getInstance().getScreenWidth());
					if (bitmap != null) {
						bitmap = UploadUtil.rotationBitmap(uri, bitmap, this);
						if (bitmap != null) {
							String photoPath = UploadUtil.saveImage(bitmap);
							if (!TextUtils.isEmpty(photoPath)) {
								uploadPicture(photoPath);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Sends the user id, trimmed text and publishList. Without an account, or with user id 0, no
	 * request is made. A FocusPublishVO reply is handed to shareContent and followed by a success
	 * toast.
	 */
	private void publishPost() {
		 if (GlobalCache.getInstance().getAccount() != null) {
			 if (GlobalCache.getInstance().getAccount().getUserId() == 0l) {
				 return;
			 }
			 
			 FocusPublishVO vo = new FocusPublishVO();
			 vo.setUser_id(GlobalCache.getInstance().getAccount().getUserId() + "");
			 vo.setContent(contentEditText.getText().toString().trim());
			 vo.setData(publishList);
			 
			 ZJsonRequest request = ZJsonRequest.getDefault();
			 request.setData(vo);
			 
			 HttpUtils_2.httpPost(this, "api/live/save/focus/publish", request, new BaseRequestCallback() {
				 @Override
				public void onSuccess(int what, Object response) {
					if (response != null && response instanceof FocusPublishVO) {
						FocusPublishVO result = (FocusPublishVO)response;
						if (result != null) {
							shareContent(result);
						}
						
						Toast.makeText(CirclePushActivity.this, "发布成功", Toast.LENGTH_LONG).show();
					}
				}
				 
				 @Override
				public void onError(int what, String error) {
					super.onError(what, error);
				}
				 
				 @Override
				public void onFinshed(int what, Object response) {
					super.onFinshed(what, response);
					dismissProgressDialog();
				}
			});
		 }
	}
	
	/**
	 * Closes the screen one second later on the main thread, which leaves time for the share call
	 * to start first.
	 */
	private void finishDelayed() {
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				finish();
			}
		}, 1000);
	}
	
	public class EditTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			String content = contentEditText.getText().toString().trim();
			int surplusCount = maxTextLength - content.length();
			// Shows characters left out of maxTextLength, using the trimmed length: 150 characters
			// gives "50字", and 230 gives -30, which hides the count.
			if (surplusCount < 0 || surplusCount > 200) {
				//文字超过了200了,去掉提示输入的还剩下多少字
				countTextView.setVisibility(View.GONE);
				return;
			}
			
			countTextView.setVisibility(View.VISIBLE);
			surplusCount = maxTextLength - content.length();
			countTextView.setText(surplusCount + "字");
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}
		
	}
	
	/**
	 * Rewrites "dir/name.ext" as "dir/name/name.ext". For "/a/b/clip.mp4" the slash is at 4 and
	 * the dot at 9, giving name "clip", suffix ".mp4" and "/a/b/clip/clip.mp4". Without a slash or
	 * a dot the path comes back unchanged. videoPath must not be null.
	 */
	private String getVideoPath() {
		String path = videoPath;
		int startIndex = videoPath.lastIndexOf("/");
		int endIndex = videoPath.lastIndexOf(".");
		if (startIndex != -1 && endIndex != -1) {
			String videoName = videoPath.substring(startIndex + 1, endIndex);
			String videoSuffix = videoPath.substring(endIndex, videoPath.length());
			path = videoPath.substring(0, endIndex) + "/" + videoName + videoSuffix;
		}
		return path;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1000 comes from PictureSelectActivity: an OK result adds the returned path to
		// the shared list, and any other result returns without refreshing.
		if (requestCode == 1000) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					if (data.hasExtra("path")) {
						BitmapCache.drr.add(data.getStringExtra("path"));
					}
				}
			}else {
				return;
			}
		}else {
			// Request 1005 refreshes only when the result code is 111; any other request code is
			// ignored.
			if (requestCode == 1005) {
				if (resultCode != 111) {
					return;
				}
			}else {
				return;
			}
		}
		
		// Redraws the pictures from BitmapCache.drr; this view exists only in picture mode.
		pictureView.refreshViews();
	}
	
	/**
	 * Left title area closes the screen, right title area publishes for the current mode, the
	 * preview opens MediaPreviewActivity with the derived video path, and any other clicked view
	 * opens picture selection for request 1000.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ab_standard_leftlay) {
			finish();
		}else {
			if (v.getId() == R.id.ab_standard_rightlay) {
				if (pushType == PUSH_TYPE_PICTU_VIDEO) {
					// Video mode needs text or a video before it publishes.
					if (TextUtils.isEmpty(contentEditText.getText().toString().trim()) && TextUtils.isEmpty(videoPath)) {
						Toast.makeText(this, "发布信息不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// Text alone is published directly. A video is uploaded first, and upLoadVideo
					// shows the dialog itself.
					if (TextUtils.isEmpty(videoPath)) {
						showProgressDialog(false, false);
						publishPost();
					}else {
						upLoadVideo(true);
					}
				}else {
					if (pushType == PUSH_TYPE_PICTURE) {
						if (TextUtils.isEmpty(contentEditText.getText().toString().trim()) && BitmapCache.drr.size() == 0) {
							Toast.makeText(this, "发布信息不能为空", Toast.LENGTH_SHORT).show();
							return;
						}
						showProgressDialog(false, false);
						// Reset before each round so a retry starts at the first picture and
						// resends no old entries.
						uploadIndex = 0;
						publishList.clear();
						if (Util.isNullOrEmpty(BitmapCache.drr)) {
							publishPost();
						}else {
							uploadNextPicture();
						}
					}
				}
			}else {
				if (v.getId() == R.id.record_preview) {
					Intent intent = new Intent(this, MediaPreviewActivity.class);
					intent.putExtra("extra_path", getVideoPath());
					startActivity(intent);
				}else {
					Intent intent = new Intent(this, PictureSelectActivity.class);
					startActivityForResult(intent, 1000);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// CustomTitle wraps the content layout in a title bar whose left and right areas route to
		// onClick.
		CustomTitle customTitle = new CustomTitle(this, 5);
		customTitle.setContentLayout(R.layout.activity_circlepush);
		setContentView(customTitle.getMViewGroup());
		
		customTitle.setTitleText("");
		customTitle.setRightText("发布");
		customTitle.getleftlay().setOnClickListener(this);
		customTitle.getrightlay().setOnClickListener(this);
		
		Intent intent = getIntent();
		// Must be read before initViews, which picks the mode from it.
		pushType = intent.getIntExtra(EXTRA_PUSH_TYPE, 0);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a player not already released by surfaceDestroyed is left here, since that method
		// nulls the field.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		}
		
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before finishing so the close happens only once.
		if (finishOnResume) {
			finishOnResume = false;
			finish();
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		
	}

	/**
	 * Each new surface gets a new player, which loops by restarting on completion. A failure to
	 * open or prepare the file is only printed.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// 设置显示视频显示在SurfaceView上
		mediaPlayer.setDisplay(surfaceHolder);
		// 视频播放完成的回调
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						mediaPlayer.start();
					}
				});

		try {
			mediaPlayer.setDataSource(getVideoPath());
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releasing and nulling here keeps onDestroy from touching a released player.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private String uploadRegion = null;

	/**
	 * Returns unless an account exists with a file signature or a bucket name. Creates the
	 * UploadManager once, then uploads the file to the account's bucket under "/" plus its file
	 * name, signed with the file signature. Success with a non-empty url replaces publishList with
	 * one type "2" entry and publishes. Failure closes the dialog and shows a toast.
	 */
	public void upLoadVideo(boolean checkNoValid) {
		Account account = GlobalCache.getInstance().getAccount();
		if (account == null) {
			return;
		}

		if (TextUtils.isEmpty(account.getFile_sign())
				&& TextUtils.isEmpty(account.getBuketname())) {
			return;
		}

		if (uploadManager == null) {
			uploadManager = new UploadManager(this,
					UPLOAD_APP_ID, Const.FileType.Video,
					uploadRegion);
		}
		
		String path = getVideoPath();
		VideoAttr videoAttr = new VideoAttr();
		videoAttr.isCheck = false;
		videoAttr.title = "video_android";
		videoAttr.desc = "video-desc_android" + path;
		
		String bucket = UPLOAD_APP_ID;
		// For "/a/b/clip/clip.mp4" the last segment is "clip.mp4", so the remote path is
		// "/clip.mp4".
		String[] strArray = path.split("[/]");
		String videoTitle = strArray[strArray.length - 1];
		
		showProgressDialog(false, false);
		uploadTask = new VideoUploadTask(bucket, bucket, bucket,
				bucket, videoAttr, checkNoValid, null);

		uploadTask = new VideoUploadTask(account.getBuketname(), path, "/" + videoTitle, "", videoAttr, checkNoValid, new IUploadTaskListener() {
			
			@Override
			public void onUploadSucceed(FileInfo fileInfo) {
				if (fileInfo != null) {
					if (!TextUtils.isEmpty(fileInfo.url)) {
						FocusPublishVO publish = new FocusPublishVO();
						publish.setType("2"); //1表示图片类型，2表示视频类型
						publish.setUrl(fileInfo.url);
						publishList.clear();
						publishList.add(publish);
						publishPost();
					}
				}
			}
			
			@Override
			public void onUploadStateChange(ITask.TaskState arg0) {
				
			}
			
			@Override
			public void onUploadProgress(long totalSize, long sendSize) {
				// Float division avoids an integer result: 512 of 2048 bytes logs 25.
				LogUtil.d("微视频上传进度: " + (long) (sendSize * 100 / (totalSize * 1f)) + "%");
			}
			
			@Override
			public void onUploadFailed(int ret, String msg) {
				dismissProgressDialog();
				LogUtil.d("微视频上传结果:失败! ret:" + ret + " msg:" + msg);
				Toast.makeText(CirclePushActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
			}
		});
		uploadTask.setAuth(account.getFile_sign());
		uploadManager.upload(uploadTask);
	}
}
