/*
 * Hosts a video surface with touch controls and drives a TencentExoPlayer over a list of VideoInfo
 * streams. play() picks the stream at selectedIndex, or the first one, and startPlayback() builds
 * the player on first use, choosing a renderer builder by the stream's type, wiring listeners and
 * the stream list, then preparing, attaching the surface and starting. Switching streams, changing
 * the list or changing audio capabilities all run releasePlayer() then startPlayback(), carrying
 * the resume position and full-screen flag over to the new player. Touch on the root view toggles
 * the controls, seeks on horizontal swipes and changes music volume on vertical ones, and a pinch
 * toggles full screen. Player state changes are turned into status codes for the PlayerListener
 * and reported to StatisticsUtil.
 */
package com.bu54.teacher.liveplayer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.liveplayer.player.Config;
import com.bu54.teacher.liveplayer.player.ExtractorRendererBuilder;
import com.bu54.teacher.liveplayer.player.HlsRendererBuilder;
import com.bu54.teacher.liveplayer.player.TencentExoPlayer;
import com.bu54.teacher.liveplayer.util.BuildUtil;
import com.bu54.teacher.liveplayer.util.EventLogger;
import com.bu54.teacher.liveplayer.util.PlayerListener;
import com.bu54.teacher.liveplayer.util.StatisticsUtil;
import com.bu54.teacher.liveplayer.util.StreamSelectAdapter;
import com.bu54.teacher.liveplayer.util.VideoInfo;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.view.VerticalSeekBar;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer.extractor.ts.TsExtractor;
import com.google.android.exoplayer.extractor.webm.WebmExtractor;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoRootFrame extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener,
		TencentExoPlayer.CaptionListener, TencentExoPlayer.Id3MetadataListener,
		TencentExoPlayer.Listener, AudioCapabilitiesReceiver.Listener {

	private EventLogger eventLogger;
	private AspectRatioFrameLayout aspectRatioLayout;
	private SurfaceView surfaceView;

	private TencentExoPlayer player;
	/**
	 * Set when a new player is built; startPlayback() prepares that player once and then clears
	 * it.
	 */
	private boolean needsPrepare;
	/**
	 * Position in milliseconds that a newly built player seeks to before it is prepared; a stream
	 * switch sets it to the current position, and a list change sets it to 0.
	 */
	private long resumePosition;
	/**
	 * When true, the next surfaceCreated() starts playback; it is set by startPlayback() and by
	 * surfaceDestroyed() when the video was playing.
	 */
	private boolean resumeOnSurface;

	private AudioManager audioManager;
	/**
	 * The last capabilities received, passed to the TS and HLS renderer builders and compared in
	 * onAudioCapabilitiesChanged().
	 */
	private AudioCapabilities audioCapabilities;
	private AudioCapabilitiesReceiver audioCapabilitiesReceiver;

	private List<VideoInfo> videoInfos;
	private Uri videoUri;
	private VideoInfo.VideoType videoType;
	private String contentDescription;
	private Context context;
	public VideoControllerView mediaController;
	private SeekBar volumeSeekBar;
	SeekBar brightnessSeekBar;
	private VerticalSeekBar voiceSeekBar;
	private LinearLayout volumeDialog;
	private RelativeLayout adjustDisplayPanel;
	private RelativeLayout fastForwardPanel;
	private ScaleGestureDetector scaleDetector;
	private List<TitleMenu> menus;
	private LinearLayout titleBar;
	private boolean menuInitialized = false;

	private PlayerListener playerListener;
	private StatisticsUtil statisticsUtil = StatisticsUtil.getInstance();
	/**
	 * Row last picked in the stream list, kept across play(list) calls; play() falls back to row 0
	 * when the list is shorter.
	 */
	private int selectedIndex = 0;
	/**
	 * Value restored to StatisticsUtil on every startPlayback(), because reaching READY switches
	 * reporting off.
	 */
	private boolean statEnabled = true;
	/**
	 * Static, so it is shared by every instance; each scheduled title-bar hide keeps the value it
	 * saw.
	 */
	private static int titleHideToken = 0;

	int volumeLevel;
	/**
	 * Kept so the handler can be set again on the control of each rebuilt player.
	 */
	private UiChangeInterface toggleFullScreenHandler;

	public VideoRootFrame(Context context) {
		super(context);
		initView(context);
	}

	public VideoRootFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VideoRootFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Called by every constructor. Views are found by resource name through BuildUtil, so the
	 * inflated layout must contain each of these ids.
	 */
	private void initView(final Context context) {
		this.context = context;
		BuildUtil.init(context);
		inflate(context, BuildUtil.getResourceIdByName("layout", "qcloud_player_video_root"), this);
		aspectRatioLayout = (AspectRatioFrameLayout) findViewById(BuildUtil.getResourceIdByName("id", "video_frame"));
		titleBar = (LinearLayout) findViewById(BuildUtil.getResourceIdByName("id", "title_bar"));
		titleBar.setVisibility(GONE);
		surfaceView = (SurfaceView) findViewById(BuildUtil.getResourceIdByName("id", "surface_view"));

		mediaController = new VideoControllerView(context);
		FrameLayout root = (FrameLayout) findViewById(BuildUtil.getResourceIdByName("id", "root"));
		mediaController.setAnchorView(root);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(context, this);
		surfaceView.getHolder().addCallback(this);
		adjustDisplayPanel = (RelativeLayout) findViewById(
				BuildUtil.getResourceIdByName("id", "adjust_display_panel"));
		voiceSeekBar = (VerticalSeekBar) findViewById(BuildUtil.getResourceIdByName("id", "voice_seekbar"));
		volumeDialog = (LinearLayout) findViewById(
				BuildUtil.getResourceIdByName("id", "bjplayer_center_controller_volume_dialog_ll"));
		fastForwardPanel = (RelativeLayout) findViewById(BuildUtil.getResourceIdByName("id", "rl_show_goforword"));
		root.setOnTouchListener(new View.OnTouchListener() {

			// Kept across events. Each time a step fires, the start point moves to the current
			// point, so every further 50 px of travel fires one more step. For example, down at
			// x=100 and a move to x=160 gives deltaX=60, one forward step, and x=160 as the new
			// start.
			float downX, downY, moveX, moveY, deltaX, deltaY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					// Every touch-down toggles the controls, then closes the settings panel and
					// slides out the stream list if they are open.
					toggleControls();
					LinearLayout settings = (LinearLayout) findViewById(
							BuildUtil.getResourceIdByName("id", "qcloud_player_settings_container"));
					if (settings != null && settings.getVisibility() == View.VISIBLE) {
						settings.setVisibility(View.GONE);
					}
					final LinearLayout streams = (LinearLayout) findViewById(
							BuildUtil.getResourceIdByName("id", "qcloud_player_select_stream_container"));

					if (streams != null && streams.getVisibility() == View.VISIBLE) {
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_right);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// The list is hidden only when the slide ends, so the animation
								// stays visible while it runs.
								streams.setVisibility(View.GONE);
							}
						});
						streams.startAnimation(animation);
					}
					break;
				case MotionEvent.ACTION_UP:
					// The panel shown during a swipe is hidden when the finger lifts.
					v.performClick();
					adjustDisplayPanel.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_MOVE:
					TextView currentNum = (TextView) findViewById(
							BuildUtil.getResourceIdByName("id", "current_num"));
					TextView totalNum = (TextView) findViewById(
							BuildUtil.getResourceIdByName("id", "total_num"));
					moveX = event.getX();
					moveY = event.getY();
					deltaX = moveX - downX;
					deltaY = moveY - downY;

					if (Math.abs(deltaX) > 50 || Math.abs(deltaY) > 50) {

						adjustDisplayPanel.setVisibility(View.VISIBLE);

						downX = moveX;
						downY = moveY;
						// Horizontal swipes seek, vertical swipes change the volume
						if (Math.abs(deltaX) > Math.abs(deltaY)) {
							fastForwardPanel.setVisibility(View.VISIBLE);
							volumeDialog.setVisibility(View.GONE);
							if (deltaX > 0) {
								mediaController.goforword();
							} else {
								mediaController.gobackword();
							}
							totalNum.setText(mediaController.getEndTime());
							currentNum.setText(mediaController.getMCurrentTime());
						} else {
							fastForwardPanel.setVisibility(View.GONE);
							volumeDialog.setVisibility(View.VISIBLE);
							// A positive deltaY means the finger moved down, which lowers the
							// volume.
							if (deltaY > 0) {
								volumeDown();
							} else {
								volumeUp();
							}
							int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
							int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
							// Converts the music volume to a percentage for the vertical bar, for
							// example 7 of 15 gives 700/15 = 46 by integer division.
							int childProgress = currentVolume * 100 / maxVolume;
							LogUtil.d("player_debug", "" + childProgress);
							voiceSeekBar.setProgress(childProgress);
						}
					}
					break;
				}
				// The pinch detector sees every event, and returning true keeps the move and up
				// events coming to this listener.
				scaleDetector.onTouchEvent(event);

				return true;
			}
		});

		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volumeSeekBar = (SeekBar) findViewById(BuildUtil.getResourceIdByName("id", "qcloud_player_volume_controller"));
		// This bar works in raw stream steps from 0 to the maximum, unlike voiceSeekBar, which
		// uses 0 to 100.
		volumeSeekBar.setMax(maxVolume);
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				volumeLevel = seekBar.getProgress();
				// Also runs when the progress is set from code, so setting the bar writes that
				// value back to the stream. Flags 0 means no system volume UI is shown.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});

		brightnessSeekBar = (SeekBar) findViewById(
				BuildUtil.getResourceIdByName("id", "qcloud_player_brightness_controller"));
		brightnessSeekBar.setMax(100);

		// Stays at 0.01 if the setting cannot be read. Otherwise the 0 to 255 setting is scaled to
		// 0 to 1, for example 128 gives 0.502 and a bar progress of 50.
		float mScreenBrightness = 0.01f;
		try {
			mScreenBrightness = 1.0f * Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS) / 255f;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		brightnessSeekBar.setProgress((int) (mScreenBrightness * 100));
		brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				setBrightness(progress);
			}
		});
	}

	private void volumeUp() {
		// adjustVolume lets the system choose which stream to change, while the readback in the
		// touch handler reads STREAM_MUSIC.
		audioManager.adjustVolume(AudioManager.ADJUST_RAISE, 0);
	}

	private void volumeDown() {
		audioManager.adjustVolume(AudioManager.ADJUST_LOWER, 0);
	}

	/**
	 * Builds a player only when none exists, otherwise reuses it. Each call sets the surface,
	 * starts playback, arms resumeOnSurface and sends report code 1.
	 */
	private void startPlayback() {
		if (player == null) {
			player = new TencentExoPlayer(getRendererBuilder());

			player.addListener(this);
			player.setCaptionListener(this);
			player.setMetadataListener(this);
			// The seek comes before prepare() so that playback begins at resumePosition.
			player.seekTo(resumePosition);
			needsPrepare = true;

			mediaController.setMediaPlayer(player.getPlayerControl());
			mediaController.setEnabled(true);

			mediaController.setChangeSrcBtnText(contentDescription);

			eventLogger = new EventLogger();
			eventLogger.startSession();
			player.addListener(eventLogger);
			player.setInfoListener(eventLogger);
			player.setInternalErrorListener(eventLogger);

			// The settings button first refreshes the volume bar from the system volume, then
			// toggles the settings panel.
			player.getPlayerControl().setShowMore(new UiChangeInterface() {
				@Override
				public void OnChange() {

					volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					if (volumeSeekBar != null){
						volumeSeekBar.setProgress(volumeLevel);
					}

					LinearLayout settings = (LinearLayout) findViewById(
							BuildUtil.getResourceIdByName("id", "qcloud_player_settings_container"));
					if (settings.getVisibility() == View.GONE) {
						settings.setVisibility(View.VISIBLE);
					} else {
						settings.setVisibility(View.GONE);
					}

				}
			});
			// The source button slides the stream list in or out. In landscape the controller is
			// hidden first so the two do not overlap.
			player.getPlayerControl().setShowSrc(new UiChangeInterface() {
				@Override
				public void OnChange() {
					final LinearLayout streams = (LinearLayout) findViewById(
							BuildUtil.getResourceIdByName("id", "qcloud_player_select_stream_container"));
					if (streams.getVisibility() == View.GONE) {
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							mediaController.hide();
						}

						Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								streams.setVisibility(View.VISIBLE);
							}
						});
						streams.startAnimation(animation);

					} else {
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_right);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								streams.setVisibility(View.GONE);
							}
						});
						streams.startAnimation(animation);
					}
				}
			});

			ListView streamList = (ListView) findViewById(
					BuildUtil.getResourceIdByName("id", "qcloud_player_select_streams_list"));
			// Built over the current videoInfos, with the current description marked as selected.
			StreamSelectAdapter adapter = new StreamSelectAdapter(context,
					BuildUtil.getResourceIdByName("layout", "qcloud_player_select_streams_list_item"), videoInfos);
			adapter.setSelect(contentDescription);
			streamList.setAdapter(adapter);
			streamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					// Switching streams stores the choice, rebuilds the player at the current
					// position, closes the list and restores the full-screen state of the old
					// player.
					selectedIndex = position;
					videoType = videoInfos.get(position).type;
					videoUri = Uri.parse(videoInfos.get(position).url);
					contentDescription = videoInfos.get(position).description;

					boolean isFullScreen = player.getPlayerControl().isFullScreen();

					// Read before releasePlayer(), which sets player to null.
					resumePosition = player.getCurrentPosition();
					releasePlayer();
					startPlayback();
					// Must run after startPlayback(), because the setter does nothing while player
					// is null.
					setToggleFullScreenHandler(toggleFullScreenHandler);
					final LinearLayout steams = (LinearLayout) findViewById(
							BuildUtil.getResourceIdByName("id", "qcloud_player_select_stream_container"));

					if (steams != null && steams.getVisibility() == View.VISIBLE) {
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_right);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								steams.setVisibility(View.GONE);
							}
						});
						steams.startAnimation(animation);
					}
					// Forces initTitleMenu() to rebind the title icons on the next toggle.
					menuInitialized = false;
					player.getPlayerControl().setIsFullScreen(isFullScreen);
					mediaController.updateFullScreen();
				}
			});
		}
		if (needsPrepare) {
			player.prepare();
			needsPrepare = false;
		}
		// The surface may not be valid yet; surfaceCreated() sets it again when it is.
		player.setSurface(surfaceView.getHolder().getSurface());
		player.setPlayWhenReady(true);
		resumeOnSurface = true;

		statisticsUtil.setNeedReport(statEnabled);
		// The URI path is the key for both report codes, 1 here and 2 on READY.
		StatisticsUtil.getInstance().report(videoUri.getPath(), 1);
	}

	/**
	 * The logger session is ended together with the player. The cache is cleared even when no
	 * player exists.
	 */
	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
			eventLogger.endSession();
			eventLogger = null;
		}
		clearCache();
	}

	/**
	 * Deletes each entry directly inside the cache directory; File.delete returns false on a
	 * non-empty subdirectory, and that result is ignored.
	 */
	private void clearCache() {
		File dir = new File(Config.getCacheDir(context));
		if (!dir.exists() || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			files[i].delete();
		}
	}

	/**
	 * Shows or hides the playback controls; in full screen the title bar is
	 * shown too and hidden again after five seconds.
	 */
	private void toggleControls() {
		// The title bar is shown only in full screen and only when at least one menu is set. Any
		// NullPointerException inside is printed and swallowed.
		try {
			if (mediaController.isShowing()) {
				mediaController.hide();
				titleBar.setVisibility(View.GONE);
			} else {
				mediaController.show(5000);
				initTitleMenu();
				if (menus == null || menus.size() == 0) {
					return;
				}
				if (player.getPlayerControl().isFullScreen()) {
					titleBar.setVisibility(View.VISIBLE);

					// Only the most recently scheduled hide may take effect
					titleHideToken += 1;
					postDelayed(new Runnable() {

						// Keeps the token value from when the hide was scheduled. For example, a
						// show at t=0 (token 1) and another at t=3 (token 2) mean the run at t=5
						// sees 1≠2 and skips, and the run at t=8 hides the bar.
						int hideToken = titleHideToken;

						@Override
						public void run() {
							if (hideToken == titleHideToken) {
								titleBar.setVisibility(View.GONE);
							}
						}
					}, 5000);
				}
			}
		}catch (NullPointerException nullPointerException){
			nullPointerException.printStackTrace();
		}
	}

	// AudioCapabilitiesReceiver.Listener methods

	@Override
	public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
		// With no player, or with capabilities that differ from the stored ones, the player is
		// rebuilt, since the TS and HLS builders take them. A rebuild here resumes from the stored
		// resumePosition, not from the live position.
		boolean audioCapabilitiesChanged = !audioCapabilities.equals(this.audioCapabilities);
		if (player == null || audioCapabilitiesChanged) {
			this.audioCapabilities = audioCapabilities;
			releasePlayer();
			startPlayback();
		} else if (player != null) {
			player.setBackgrounded(false);
		}
	}

	@Override
	public void onClick(View view) {

	}

	// TencentExoPlayer.Listener implementation

	@Override
	public void onStateChanged(boolean playWhenReady, int playbackState) {
		// On reaching the end, the video goes back to the start and pauses instead of staying at
		// the end.
		if (playbackState == ExoPlayer.STATE_ENDED) {
			seekTo(0);
			pause();
		} else if (playbackState == ExoPlayer.STATE_READY) {
			// Code 2 is reported on reaching READY, after the code 1 sent by startPlayback().
			// Reporting is then switched off until the next startPlayback() turns it back on,
			// unless the caller disabled it with enableStat(false).
			StatisticsUtil.getInstance().report(videoUri.getPath(), 2);
			statisticsUtil.setNeedReport(false);
		}
		if (playerListener != null) {
			// Shifts the code by one for READY while playWhenReady is true and for ENDED, so the
			// listener sees the same codes as getCurrentStatus(). This test uses playWhenReady,
			// while getCurrentStatus() uses isPlaying().
			if (playbackState >= ExoPlayer.STATE_READY
					&& !(playbackState == ExoPlayer.STATE_READY && !playWhenReady)) {
				playerListener.onStateChanged(playbackState + 1);
			} else {
				playerListener.onStateChanged(playbackState);
			}
		}
	}

	@Override
	public void onError(Exception e) {
		if (playerListener != null) {
			playerListener.onError(e);
		}
	}

	@Override
	public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
		// Width times pixel ratio over height, for example 1280×720 with ratio 1 gives 1.778. A
		// height of 0 gives 1.
		aspectRatioLayout.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
	}

	@Override
	public void onCues(List<Cue> cues) {
	}

	@Override
	public void onId3Metadata(Map<String, Object> metadata) {

	}

	// SurfaceHolder.Callback implementation

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (player != null) {
			// The surface is rebound each time it is created, because surfaceDestroyed() cleared
			// it from the player.
			player.setSurface(holder.getSurface());
			if (resumeOnSurface) {
				player.getPlayerControl().start();
				resumeOnSurface = false;
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
		// Do nothing.
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
			// Waits until the renderer has let go of the surface before the callback returns and
			// the surface goes away.
			player.blockingClearSurface();
			// The resume flag is set only if the video was playing, so a video the user paused
			// stays paused when the surface comes back.
			if (player.getPlayerControl().isPlaying()) {
				player.getPlayerControl().pause();
				resumeOnSurface = true;
			}
		}
	}

	public void pause() {
		if (player != null) {
			if (player.getPlayerControl().isPlaying()) {
				player.getPlayerControl().pause();
			}
		}
	}

	public void play() {
		if (player != null) {
			if (!player.getPlayerControl().isPlaying()) {
				// Uses playWhenReady rather than the control's start(), and does nothing when no
				// player exists.
				player.setPlayWhenReady(true);
			}
		}
	}

	public void release() {
		releasePlayer();
	}

	/**
	 * Picks the extractor from videoType. WEBM and MKV share one extractor, only TS and HLS use
	 * audioCapabilities, and any other type throws.
	 */
	private TencentExoPlayer.RendererBuilder getRendererBuilder() {
		String userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
		switch (videoType) {
		case MP4:
			return new ExtractorRendererBuilder(context, userAgent, videoUri, new Mp4Extractor());
		case MP3:
			return new ExtractorRendererBuilder(context, userAgent, videoUri, new Mp3Extractor());
		case FMP4:
			return new ExtractorRendererBuilder(context, userAgent, videoUri, new FragmentedMp4Extractor());
		case WEBM:
		case MKV:
			return new ExtractorRendererBuilder(context, userAgent, videoUri, new WebmExtractor());
		case AAC:
			return new ExtractorRendererBuilder(context, userAgent, videoUri, new AdtsExtractor());
		case TS:
			return new ExtractorRendererBuilder(context, userAgent, videoUri,
					new TsExtractor(0, audioCapabilities));
		case HLS:
			return new HlsRendererBuilder(context, userAgent, videoUri.toString(), audioCapabilities);
		default:
			throw new IllegalStateException("Unsupported type: " + videoType);
		}
	}

	public void setListener(PlayerListener listener) {
		this.playerListener = listener;
	}

	/**
	 * Runs once until menuInitialized is cleared, which only a stream switch does, so a later
	 * setMenu() takes effect only after such a switch.
	 */
	private void initTitleMenu() {
		if (menuInitialized) {
			return;
		}

		List<ImageButton> titleMenus = new ArrayList<ImageButton>();
		titleMenus.add((ImageButton) findViewById(BuildUtil.getResourceIdByName("id", "title_icon_1")));
		titleMenus.add((ImageButton) findViewById(BuildUtil.getResourceIdByName("id", "title_icon_2")));
		titleMenus.add((ImageButton) findViewById(BuildUtil.getResourceIdByName("id", "title_icon_3")));

		if (menus != null && menus.size() > 0) {
			// Binds at most three menus, counting down from min(size, 3). With 5 menus, icons 3, 2
			// and 1 get menus 2, 1 and 0, and menus 3 and 4 are not shown. Icons with no menu keep
			// their layout visibility.
			for (int i = menus.size() > 3 ? 3 : menus.size(); i > 0; i--) {
				final TitleMenu menu = menus.get(i - 1);
				titleMenus.get(i - 1).setBackgroundResource(menu.iconId);
				titleMenus.get(i - 1).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (menu.action != null)
							menu.action.action();
					}
				});
				titleMenus.get(i - 1).setVisibility(View.VISIBLE);
			}
		}

		menuInitialized = true;
	}

	/**
	 * Sets the window brightness (clamped to 0 - 100).
	 * 
	 * @param brightness
	 */
	private void setBrightness(int brightness) {
		if (brightness < 0) {
			brightness = 0;
		}

		if (brightness > 100) {
			brightness = 100;
		}
		// The cast needs the view to be hosted directly by an Activity. Only this window's
		// brightness changes, not the system setting.
		Activity a = (Activity) context;
		if (a != null) {
			WindowManager.LayoutParams lp = a.getWindow().getAttributes();
			lp.screenBrightness = 1.0f * brightness / 100f;
			a.getWindow().setAttributes(lp);

			if (brightnessSeekBar != null) {
				brightnessSeekBar.setProgress(brightness);
			}
		}
	}

	/**
	 * Pinching in (factor below 1) leaves full screen and spreading out enters it. A factor of
	 * exactly 1 changes nothing.
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if (player == null) {
				return false;
			}
			float scale = detector.getScaleFactor();
			if (scale < 1f) {
				player.getPlayerControl().toggleFullScreen(false);
				return true;
			}

			if (scale > 1) {
				player.getPlayerControl().toggleFullScreen(true);
			}

			// Returning true makes the detector measure the next factor from this event.
			return true;
		}
	}

	public void play(List<VideoInfo> videoList) {
		// Compares list references, not contents, and only counts as a change when a player
		// already exists.
		boolean listChanged = player != null && videoList != videoInfos;
		videoInfos = videoList;
		int index;
		// Falls back to row 0 when the kept selectedIndex is past the end of the list. For
		// example, index 2 with a two-item list plays item 0 while selectedIndex stays 2. A null
		// or empty list returns without playing, but is still stored.
		if (videoInfos == null || videoInfos.size() <= selectedIndex) {
			if (videoList == null || videoList.isEmpty()){
				return;
			}
			index = 0;
			videoType = videoList.get(0).type;
			videoUri = Uri.parse(videoList.get(0).url);

		} else {
			videoType = videoList.get(selectedIndex).type;
			videoUri = Uri.parse(videoList.get(selectedIndex).url);
			index = selectedIndex;
		}
		contentDescription = videoList.get(index).description;
		// A new list restarts from position 0 on a rebuilt player and keeps the full-screen state.
		// Otherwise startPlayback() builds the first player or reuses the current one.
		if (listChanged) {
			boolean isFullScreen = player.getPlayerControl().isFullScreen();
			resumePosition = 0;
			releasePlayer();
			startPlayback();
			setToggleFullScreenHandler(toggleFullScreenHandler);
			player.getPlayerControl().setIsFullScreen(isFullScreen);
			mediaController.updateFullScreen();
		} else {
			startPlayback();
		}
	}

	public void setMenu(List<TitleMenu> menus) {
		this.menus = menus;
	}

	public void seekTo(int second) {
		if (mediaController != null){
			// Converts seconds to milliseconds, for example 90 gives 90000, and seeks through the
			// controller rather than the player.
			mediaController.seekTo(second*1000);
		}
	}

	public void toggleFullScreen() {
		if (player == null)
			return;

		player.getPlayerControl().toggleFullScreen(!player.getPlayerControl().isFullScreen());
	}

	public void enableStat(boolean flag) {
		statEnabled = flag;
		// The flag is also stored, because each startPlayback() reapplies it.
		statisticsUtil.setNeedReport(flag);
	}

	public void initStat(int appId) {
		statisticsUtil.init(context, appId);
	}

	public void setPlayerRatio(double ratio) {
		if (player != null && aspectRatioLayout != null) {
			// Ignored when no player exists, and a later onVideoSizeChanged() overrides it.
			aspectRatioLayout.setAspectRatio((float) ratio);
		}
	}

	public boolean isFullScreen() {
		if (player == null)
			return false;

		return player.getPlayerControl().isFullScreen();
	}

	/**
	 * Status code for callers: the ExoPlayer state, with the ready state split
	 * into paused (4) and playing (5), and ended reported as 6.
	 */
	public int getCurrentStatus() {
		// A missing player reports 1, the same value as idle. READY is split by isPlaying().
		if (player == null) {
			return 1;
		}

		int playbackState = player.getPlaybackState();

		switch (playbackState) {
		case ExoPlayer.STATE_IDLE:
		case ExoPlayer.STATE_PREPARING:
		case ExoPlayer.STATE_BUFFERING:
			return playbackState;
		case ExoPlayer.STATE_READY:
			if (player.getPlayerControl().isPlaying()) {
				return 5;
			}
			return 4;
		case ExoPlayer.STATE_ENDED:
			return 6;
		default:
			return 1;
		}
	}

	public int getDuration() {
		if (player == null) {
			return 0;
		} else {
			// Milliseconds are truncated to whole seconds, for example 125900 gives 125.
			return player.getPlayerControl().getDuration() / 1000;
		}
	}

	public int getCurrentTime() {
		if (player == null) {
			return 0;
		} else {
			return player.getPlayerControl().getCurrentPosition() / 1000;
		}
	}

	public String getContentDes() {
		return contentDescription;
	}

	public void setToggleFullScreenHandler(UiChangeInterface handler) {
		// With no player the handler is neither applied nor stored, so it must be set again after
		// play() has built one.
		if (player == null)
			return;

		this.toggleFullScreenHandler = handler;
		player.getPlayerControl().SetToggleFullScreen(handler);
	}
}
