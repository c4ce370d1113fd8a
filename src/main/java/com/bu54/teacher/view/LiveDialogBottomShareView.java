/*
 * Bottom share bar for a live-room dialog: it inflates a prompt line and a radio group of WeChat,
 * WeChat Moments, QQ and Weibo buttons, and scales their sizes by the cached uiHeightMultiple. It
 * hides the QQ or WeChat buttons when Util.isInstallQQAndWX does not report them. Checking a
 * button calls requestShareInfo, which posts the room id and share type to the server. The reply
 * goes to shareToPlatform, which reads the button checked at that moment, clears it and passes the
 * title, content, image and link to the host BaseActivity's share helper. Callers set the room id
 * before a tap, or the tap sends nothing.
 */
package com.bu54.teacher.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.interfaces.Bu54ShareListener;
import com.bu54.teacher.live.model.SHARE_PLATFORM;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.LiveShareVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;

public class LiveDialogBottomShareView extends LinearLayout {

	private View rootView;
	private TextView promptView;
	private TextView line1View;
	private TextView line2View;
	private RadioGroup shareGroup;
	private RadioButton weixinCircleButton;
	private RadioButton weixinButton;
	private RadioButton qqButton;
	private RadioButton weiboButton;
	private RelativeLayout shareLayout;

	/**
	 * Scale factor read from GlobalCache in initView; every size in adjustLayout is a design value
	 * times this number.
	 */
	private float uiHeightMultiple;
	/**
	 * Prompt text kept by setP and returned by getP.
	 */
	private String pValue;
	/**
	 * Room the share info is requested for; while it is null or empty, requestShareInfo sends
	 * nothing.
	 */
	private String roomId;
	/**
	 * Passed unchanged as the type field of the share-info request.
	 */
	private String shareType;
	/**
	 * Given to the share helper in shareToPlatform; only success is handled, with a short toast.
	 */
	private Bu54ShareListener shareListener = new Bu54ShareListener() {
		@Override
		public void onShareSuccess() {
			Toast.makeText(getContext(), "分享成功", Toast.LENGTH_SHORT).show();
		}
	};

	private Activity activity;

	public LiveDialogBottomShareView(Context context) {
		super(context);
		initView();
	}

	public LiveDialogBottomShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// The host Activity is needed for the screen width and the share call; without one,
		// nothing is inflated and the view stays empty.
		activity = Util.scanForActivity(getContext());
		if (activity == null) {
			return;
		}
		uiHeightMultiple = GlobalCache.getInstance().getUiHeightMultiple();
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, then added as a child once its sizes are adjusted.
		rootView = mInflater.inflate(R.layout.dialog_live_botom_share, null);
		promptView = (TextView) rootView.findViewById(R.id.tv_p);
		line1View = (TextView) rootView.findViewById(R.id.tv_line1);
		line2View = (TextView) rootView.findViewById(R.id.tv_line2);
		shareGroup = (RadioGroup) rootView.findViewById(R.id.rg);
		weixinCircleButton = (RadioButton) rootView.findViewById(R.id.rb_weixin_circle);
		weixinButton = (RadioButton) rootView.findViewById(R.id.rb_weixin);
		qqButton = (RadioButton) rootView.findViewById(R.id.rb_qq);
		weiboButton = (RadioButton) rootView.findViewById(R.id.rb_weibo);
		shareLayout = (RelativeLayout) rootView.findViewById(R.id.rl);
		// adjustLayout runs after every lookup above, since it casts and rewrites the layout
		// params of those views.
		adjustLayout();
		addView(rootView);

		shareGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case goes on only when its button is now checked; clearCheck in
				// shareToPlatform reports id -1, which hits default and returns, so clearing never
				// starts another request.
				switch (checkedId) {
					case R.id.rb_weixin:
						if (!weixinButton.isChecked())
							return;
						break;
					case R.id.rb_weixin_circle:
						if (!weixinCircleButton.isChecked())
							return;
						break;
					case R.id.rb_qq:
						if (!qqButton.isChecked())
							return;
						break;
					case R.id.rb_weibo:
						if (!weiboButton.isChecked())
							return;
						break;
					default:
						return;
				}
				requestShareInfo();
			}
		});

		// A "1" in the returned string keeps the QQ button and a "2" keeps both WeChat buttons;
		// the Weibo button is never hidden here.
		String platformSet = Util.isInstallQQAndWX();
		if(!platformSet.contains("1"))
			qqButton.setVisibility(View.GONE);
		if(!platformSet.contains("2"))
		{
			weixinButton.setVisibility(View.GONE);
			weixinCircleButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Clearing the check matters because a RadioGroup does not notify again for a button that is
	 * already checked. Without it, tapping the same platform twice would not share twice.
	 * Nothing is shared if nothing is checked when the response arrives.
	 */
	private void shareToPlatform(LiveShareVO vo) {
		SHARE_PLATFORM platform = null;
		switch (shareGroup.getCheckedRadioButtonId()) {
			case R.id.rb_weixin:
				platform = SHARE_PLATFORM.WEIXIN;
				shareGroup.clearCheck();
				break;
			case R.id.rb_weixin_circle:
				platform = SHARE_PLATFORM.PENGYOUQUAN;
				shareGroup.clearCheck();
				break;
			case R.id.rb_qq:
				platform = SHARE_PLATFORM.QQ;
				shareGroup.clearCheck();
				break;
			case R.id.rb_weibo:
				platform = SHARE_PLATFORM.WEIBO;
				shareGroup.clearCheck();
				break;
		}

		// The host Activity must be a BaseActivity, whose share helper sends the vo fields to the
		// chosen platform and reports success to shareListener.
		if (platform != null) {
			((BaseActivity) activity).getmShareUtil().sharePlatform(activity,
					vo.getTitle(), vo.getContent(), vo.getImgUrl(),
					vo.getLinkUrl(), platform, shareListener);
		}
	}

	private void adjustLayout() {
		// Stretches the share row to the full screen width.
		LayoutParams layoutParams = (LayoutParams) shareLayout.getLayoutParams();
		layoutParams.width = Util.getScreenWidth(activity);
		shareLayout.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) line1View.getLayoutParams();
		// Example with uiHeightMultiple 2.0: each divider line is round(1.0) = 1 px high and 180
		// px wide; the buttons below become 80 by 80 px with 44 px right margins.
		layoutParams2.height = (int) Math.round(uiHeightMultiple * 0.5);
		layoutParams2.width = (int) (uiHeightMultiple * 90);
		line1View.setLayoutParams(layoutParams2);

		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) line2View.getLayoutParams();
		layoutParams3.height = (int) Math.round(uiHeightMultiple * 0.5);
		layoutParams3.width = (int) (uiHeightMultiple * 90);
		line2View.setLayoutParams(layoutParams3);

		// Text size is in raw pixels, so 12 times the factor gives 24 px at a factor of 2.0.
		promptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiHeightMultiple * 12);
		promptView.setShadowLayer(uiHeightMultiple * 1, 0, uiHeightMultiple * 1, Color.parseColor("#80000000"));

		LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) shareGroup.getLayoutParams();
		layoutParams4.topMargin = (int) (uiHeightMultiple * 20);
		layoutParams4.bottomMargin = (int) (uiHeightMultiple * 22);
		shareGroup.setLayoutParams(layoutParams4);

		RadioGroup.LayoutParams layoutParams5 = (RadioGroup.LayoutParams) weiboButton.getLayoutParams();
		RadioGroup.LayoutParams layoutParams6 = (RadioGroup.LayoutParams) weixinButton.getLayoutParams();
		RadioGroup.LayoutParams layoutParams7 = (RadioGroup.LayoutParams) qqButton.getLayoutParams();
		RadioGroup.LayoutParams layoutParams8 = (RadioGroup.LayoutParams) weixinCircleButton.getLayoutParams();

		layoutParams6.height = (int) (uiHeightMultiple * 40);
		layoutParams7.height = (int) (uiHeightMultiple * 40);
		layoutParams5.height = (int) (uiHeightMultiple * 40);
		layoutParams8.height = (int) (uiHeightMultiple * 40);

		layoutParams6.width = (int) (uiHeightMultiple * 40);
		layoutParams7.width = (int) (uiHeightMultiple * 40);
		layoutParams5.width = (int) (uiHeightMultiple * 40);
		layoutParams8.width = (int) (uiHeightMultiple * 40);

		// Only the Weibo button keeps its own right margin; the other three get 22 times the
		// factor.
		layoutParams8.rightMargin = (int) (uiHeightMultiple * 22);
		layoutParams6.rightMargin = (int) (uiHeightMultiple * 22);
		layoutParams7.rightMargin = (int) (uiHeightMultiple * 22);

		qqButton.setLayoutParams(layoutParams7);
		weiboButton.setLayoutParams(layoutParams5);
		weixinButton.setLayoutParams(layoutParams6);
		weixinCircleButton.setLayoutParams(layoutParams8);
	}

	/**
	 * Runs on each valid check; without a room id it returns at once, so no share happens.
	 */
	private void requestShareInfo() {
		if (TextUtils.isEmpty(roomId))
			return;
		ZJsonRequest request = ZJsonRequest.getDefault();
		LiveOnlineVO vo = new LiveOnlineVO();
		vo.setRoom_id(roomId);
		vo.setType(shareType);
		vo.setStatus("1");

		request.setData(vo);

		HttpUtils_2.httpPost(getContext(), "api/live/get/share/infos", request,
				new BaseRequestCallback() {

					@Override
					public void onSuccess(int resultCode, Object obj) {
						// A null reply skips the share, and the button stays checked because only
						// shareToPlatform clears it; a non-null reply must be a LiveShareVO for
						// the cast.
						if (obj != null) {
							LiveShareVO vo = (LiveShareVO) obj;
							shareToPlatform(vo);
						}
					}
				});
	}

	public String getP()
	{
		return pValue;
	}

	public String getRoomid()
	{
		return roomId;

	}

	public String getShareType()

	{
		return shareType;
	}

	/**
	 * Also writes the text into the prompt view, so it needs initView to have inflated the layout.
	 */
	public void setP(String p) {
		pValue = p;
		promptView.setText(p);

	}

	/**
	 * Read when a button is checked, so it must be set before the user taps a platform.
	 */
	public void setRoomid(String ri) {
		roomId = ri;
	}

	public void setShareType(String st) {
		shareType = st;
	}
}
