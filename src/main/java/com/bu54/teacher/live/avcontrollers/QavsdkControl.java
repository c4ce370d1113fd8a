/*
 * Acts as a process-wide front for the audio/video SDK session. One lazily created instance owns
 * an SdkManager for context start, stop and configuration, and an AVUIControl for the video views,
 * while the room object is held statically. initQavsdk must run before the first getInstance,
 * because the stored context reaches SdkManager only when the instance is built. Until
 * initAvUILayer runs, and again after onDestroy, every view call does nothing or returns -1/false.
 * A list of remote member ids is kept beside the views and mostly updated separately from them.
 */
package com.bu54.teacher.live.avcontrollers;

import android.content.Context;
import android.view.View;

import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.presenters.PPTHelper;
import com.bu54.teacher.live.utils.SxbLog;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;

import java.util.ArrayList;

/**
 * 管理SDK
 *
 */
public class QavsdkControl {

	/**
	 * Read only once, when getInstance builds the instance, so changing it afterwards does not
	 * reach the existing SdkManager.
	 */
	private static Context appContext = null;
	  private SdkManager sdkManager = null;
	  private AVUIControl avUIControl = null;
	  /**
	   * Static and left untouched by onDestroy, so the room outlives the UI layer.
	   */
	  private static AVRoomMulti avRoomMulti = null;
	  private static QavsdkControl instance = null;
	  /**
	   * Ids may appear more than once, since adding does not check for an existing entry.
	   */
	  private ArrayList<String> remoteVideoIds = new ArrayList<>();

	  private QavsdkControl(Context context)
	  {
	    this.sdkManager = new SdkManager(context);
	    SxbLog.d("QavsdkControl", "WL_DEBUG QavsdkControl");
	  }

	  public static QavsdkControl getInstance()
	  {
	    if (instance == null) {
	      // If initQavsdk has not run yet, the SdkManager is built with a null context.
	      instance = new QavsdkControl(appContext);
	    }
	    return instance;
	  }

	  public static void initQavsdk(Context context)
	  {
	    appContext = context;
	  }

	  public void addRemoteVideoMembers(String identifier)
	  {
	    this.remoteVideoIds.add(identifier);
	  }

	  public void clearVideoMembers()
	  {
	    this.remoteVideoIds.clear();
	  }

	  public void closeMemberView(String identifier)
	  {
	    // The id leaves the remote list only when a UI layer exists; without one, both the list
	    // and the views stay unchanged.
	    if (this.avUIControl != null)
	    {
	      removeRemoteVideoMembers(identifier);
	      this.avUIControl.closeMemberVideoView(identifier);
	    }
	  }

	  public boolean containIdView(String identifier)
	  {
	    // True only when a UI layer exists and it reports a view index other than -1 for this id,
	    // looked up with second argument 1.
	    return (this.avUIControl != null) && (this.avUIControl.getViewIndexByIdentifier(identifier, 1) != -1);
	  }

	  public AVContext getAVContext()
	  {
	    if (this.sdkManager == null) {
	      return null;
	    }
	    return this.sdkManager.getAVContext();
	  }

	  public String getAudioQualityTips()
	  {
	    // Returns "" when there is no AV context or audio control; otherwise it passes the SDK
	    // audio control's text through unchanged.
	    if ((getInstance() != null) && (getInstance().getAVContext() != null))
	    {
	      AVAudioCtrl audioCtrl = getAVContext().getAudioCtrl();
	      if (audioCtrl != null) {
	        return audioCtrl.getQualityTips();
	      }
	    }
	    return "";
	  }

	  public AVRoomMulti getAvRoomMulti()
	  {
	    return avRoomMulti;
	  }

	  public int getAvailableViewIndex(int start)
	  {
	    if (this.avUIControl != null) {
	      return this.avUIControl.getIdleViewIndex(start);
	    }
	    // Returned only when no UI layer exists; otherwise the UI layer's idle-view search from
	    // start decides.
	    return -1;
	  }

	  public int getHostImageAngle()
	  {
	    if (this.avUIControl != null)
	    {
	      // The host comes from CurLiveInfo; -1 results when there is no UI layer, the host has no
	      // view index, or no view sits at that index.
	      int i = this.avUIControl.getViewIndexByIdentifier(CurLiveInfo.getHostID(), 1);
	      if (i >= 0)
	      {
	        GLVideoView hostView = this.avUIControl.getViewByIndex(i);
	        if (hostView != null) {
	          return hostView.getImageAngle();
	        }
	      }
	    }
	    return -1;
	  }

	  public boolean getIsInStartContext()
	  {
	    if (this.sdkManager == null) {
	      return false;
	    }
	    return this.sdkManager.isInStartContext();
	  }

	  public boolean getIsInStopContext()
	  {
	    if (this.sdkManager == null) {
	      return false;
	    }
	    return this.sdkManager.isInStopContext();
	  }

	  public boolean getIsStartContext()
	  {
	    if (this.sdkManager == null) {
	      return false;
	    }
	    return this.sdkManager.isStartContext();
	  }

	  /**
	   * 质量参数监测
	   */
	  public String getQualityTips()
	  {
	    QavsdkControl control = getInstance();
	    String audioQualityTips = "";
	    String videoQualityTips = "";
	    String multiQualityTips = "";
	    if (control != null)
	    {
	      audioQualityTips = getAudioQualityTips();
	      videoQualityTips = getVideoQualityTips();
	      // Without a room, the room tips stay "" and the audio and video parts are still
	      // returned.
	      if (getAvRoomMulti() != null) {
	        multiQualityTips = getAvRoomMulti().getQualityTips();
	      }
	    }
	    // A null from any source discards all three parts: audio "A" and video "V" with null room
	    // tips yield "", not "AV".
	    if ((audioQualityTips == null) || (videoQualityTips == null) || (multiQualityTips == null)) {
	      return "";
	    }
	    return audioQualityTips + videoQualityTips + multiQualityTips;
	  }

	  public ArrayList<String> getRemoteVideoIds()
	  {
	    // Returns the live list, not a copy, so changes made by the caller alter what
	    // removeRemoteVideoMembers and clearVideoMembers work on.
	    return this.remoteVideoIds;
	  }

	  public String getSelfIdentifier()
	  {
	    if (this.sdkManager == null) {
	      return null;
	    }
	    return this.sdkManager.getSelfIdentifier();
	  }

	  public String getVideoQualityTips()
	  {
	    if ((getInstance() != null) && (getInstance().getAVContext() != null))
	    {
	      AVVideoCtrl videoCtrl = getInstance().getAVContext().getVideoCtrl();
	      if (videoCtrl != null) {
	        return videoCtrl.getQualityTips();
	      }
	    }
	    return "";
	  }

	  public boolean hasAVContext()
	  {
	    if (this.sdkManager == null) {
	      return false;
	    }
	    return this.sdkManager.hasAVContext();
	  }

	  public void initAvUILayer(Context context, View rootView)
	  {
	    // The listener casts below need context to implement both SendGroupMsgListener and
	    // PPTDataSaveCallBack, or they throw ClassCastException.
	    this.avUIControl = new AVUIControl(context, rootView);
	    avUIControl.setmSendGroupMsgListener((AVUIControl.SendGroupMsgListener) context);
	    avUIControl.setmPPTDataSaveCallBack((PPTHelper.PPTDataSaveCallBack) context);
	  }

	  public boolean isLocalHasVideo()
	  {
	    if (this.avUIControl != null) {
	      return this.avUIControl.ismIsLocalHasVideo();
	    }
	    return false;
	  }

	  public void onDestroy()
	  {
	    if (this.avUIControl != null)
	    {
	      this.avUIControl.onDestroy();
	      // Dropping the reference turns every later view call into a no-op until initAvUILayer
	      // builds a new layer.
	      this.avUIControl = null;
	    }
	  }

	  public void onPause()
	  {
	    if (this.avUIControl != null) {
	      this.avUIControl.onPause();
	    }
	  }

	  public void onResume()
	  {
	    if (this.avUIControl != null) {
	      this.avUIControl.onResume();
	    }
	  }

	  public void removeRemoteVideoMembers(String identifier)
	  {
	    if (this.remoteVideoIds.contains(identifier)) {
	      // ArrayList.remove(Object) drops only the first match, so an id added twice needs two
	      // removals.
	      this.remoteVideoIds.remove(identifier);
	    }
	  }

	  public void setAvConfig(int appId, String accountType, String identifier, String userSig)
	  {
	    if (this.sdkManager == null) {
	      return;
	    }
	    this.sdkManager.setAVConfig(appId, accountType, identifier, userSig);
	  }

	  public void setAvRoomMulti(AVRoomMulti room)
	  {
	    avRoomMulti = room;
	  }

	  public void setBigGlView()
	  {
	    if (this.avUIControl != null) {
	      this.avUIControl.setBigGlView();
	    }
	  }

	  public void setLocalHasVideo(boolean hasVideo, String identifier)
	  {
	    if (this.avUIControl != null) {
	      this.avUIControl.setLocalHasVideo(hasVideo, false, identifier);
	    }
	  }

	  public void setMirror(boolean mirror)
	  {
	    // Logs even when no UI layer exists, in which case the mirror setting is not applied.
	    SxbLog.d("QavsdkControl", "setMirror SelfIdentifier:" + getSelfIdentifier() + "/" + mirror);
	    if (this.avUIControl != null) {
	      this.avUIControl.setMirror(mirror, getSelfIdentifier());
	    }
	  }

	  /**
	   * Overloads are told apart by argument order: this one forwards to the UI layer's
	   * setRemoteHasVideo with both extra flags false, while the (boolean, String, int) form lays
	   * out the small video view instead.
	   */
	  public void setRemoteHasVideo(String identifier, int videoSrcType, boolean hasVideo)
	  {
	    if (this.avUIControl != null) {
	        this.avUIControl.setRemoteHasVideo(identifier, videoSrcType, hasVideo, false, false);
	    }
	  }

	  public void setRemoteHasVideo(boolean hasVideo, String identifier, int videoSrcType)
	  {
	    SxbLog.i("QavsdkControl", "setRemoteHasVideo : "+identifier);
	    if (this.avUIControl != null) {
	      this.avUIControl.setSmallVideoViewLayout(hasVideo, identifier, videoSrcType);
	    }
	  }

	  public void setRotation(int rotation)
	  {
	    if (this.avUIControl != null) {
	      this.avUIControl.setRotation(rotation);
	    }
	  }

	  public void setSelfId(String selfId)
	  {
	    if (this.avUIControl != null) {
	      this.avUIControl.setSelfId(selfId);
	    }
	  }

	  public void setSmallGlView()
	  {
	    if (this.avUIControl != null) {
	      this.avUIControl.setSmallGlView();
	    }
	  }

	  public int startContext()
	  {
	    if (this.sdkManager == null) {
	      // A fixed negative code, not an SDK result, is returned when no SdkManager exists;
	      // otherwise the manager's own return value passes through.
	      return -99999998;
	    }
	    return this.sdkManager.startContext();
	  }

	  public void startHideGLViewAnimation()
	  {
	    if (this.avUIControl != null) {
	      this.avUIControl.startHideGLViewAnimation();
	    }
	  }

	  public void startShowGLViewAnimation()
	  {
	    if (this.avUIControl != null) {
	      this.avUIControl.startShowGLViewAnimation();
	    }
	  }

	  public void stopContext()
	  {
	    if (this.sdkManager != null) {
	      this.sdkManager.stopContext();
	    }
	  }

}
