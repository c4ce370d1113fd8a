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
	 * Must be set through initQavsdk before the first getInstance call, because the singleton
	 * passes this context to SdkManager only once, when it is created.
	 */
	private static Context appContext = null;
	  private SdkManager sdkManager = null;
	  private AVUIControl avUIControl = null;
	  /**
	   * Static, so the room set here is shared by every caller of getInstance and stays until
	   * setAvRoomMulti replaces it.
	   */
	  private static AVRoomMulti avRoomMulti = null;
	  private static QavsdkControl instance = null;
	  /**
	   * Duplicates are allowed because add does not check. The list is handed out as-is by
	   * getRemoteVideoIds, so callers see and can change the live list.
	   */
	  private ArrayList<String> remoteVideoIds = new ArrayList<>();

	  private QavsdkControl(Context paramContext)
	  {
	    this.sdkManager = new SdkManager(paramContext);
	    SxbLog.d("QavsdkControl", "WL_DEBUG QavsdkControl");
	  }

	  /**
	   * Lazy and unsynchronised. The first call fixes the context used for SdkManager, so
	   * initQavsdk has to run before it.
	   */
	  public static QavsdkControl getInstance()
	  {
	    if (instance == null) {
	      instance = new QavsdkControl(appContext);
	    }
	    return instance;
	  }

	  public static void initQavsdk(Context paramContext)
	  {
	    appContext = paramContext;
	  }

	  public void addRemoteVideoMembers(String paramString)
	  {
	    this.remoteVideoIds.add(paramString);
	  }

	  public void clearVideoMembers()
	  {
	    this.remoteVideoIds.clear();
	  }

	  public void closeMemberView(String paramString)
	  {
	    if (this.avUIControl != null)
	    {
	      // The id is dropped from the tracked list before its view is closed. Both happen only
	      // when a UI layer exists, so with no UI the id stays in the list.
	      removeRemoteVideoMembers(paramString);
	      this.avUIControl.closeMemberVideoView(paramString);
	    }
	  }

	  public boolean containIdView(String paramString)
	  {
	    // A lookup result of -1 means no view holds this identifier. With no UI layer this is
	    // always false.
	    return (this.avUIControl != null) && (this.avUIControl.getViewIndexByIdentifier(paramString, 1) != -1);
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
	    if ((getInstance() != null) && (getInstance().getAVContext() != null))
	    {
	      AVAudioCtrl localAVAudioCtrl = getAVContext().getAudioCtrl();
	      if (localAVAudioCtrl != null) {
	        return localAVAudioCtrl.getQualityTips();
	      }
	    }
	    return "";
	  }

	  public AVRoomMulti getAvRoomMulti()
	  {
	    return avRoomMulti;
	  }

	  public int getAvailableViewIndex(int paramInt)
	  {
	    if (this.avUIControl != null) {
	      return this.avUIControl.getIdleViewIndex(paramInt);
	    }
	    return -1;
	  }

	  public int getHostImageAngle()
	  {
	    if (this.avUIControl != null)
	    {
	      // Returns -1 when there is no UI layer, the host has no view, or the view at that index
	      // is missing. Callers can't tell these cases apart.
	      int i = this.avUIControl.getViewIndexByIdentifier(CurLiveInfo.getHostID(), 1);
	      if (i >= 0)
	      {
	        GLVideoView localGLVideoView = this.avUIControl.getViewByIndex(i);
	        if (localGLVideoView != null) {
	          return localGLVideoView.getImageAngle();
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
	    QavsdkControl localQavsdkControl = getInstance();
	    String audioQualityTips = "";
	    String videoQualityTips = "";
	    String multiQualityTips = "";
	    if (localQavsdkControl != null)
	    {
	      audioQualityTips = getAudioQualityTips();
	      videoQualityTips = getVideoQualityTips();
	      if (getAvRoomMulti() != null) {
	        multiQualityTips = getAvRoomMulti().getQualityTips();
	      }
	    }
	    // If any part is null, the whole result is "" rather than text with "null" in it. For
	    // example, audio "a" with null video gives "", not "anull".
	    if ((audioQualityTips == null) || (videoQualityTips == null) || (multiQualityTips == null)) {
	      return "";
	    }
	    return audioQualityTips + videoQualityTips + multiQualityTips;
	  }

	  public ArrayList<String> getRemoteVideoIds()
	  {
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
	      AVVideoCtrl localAVVideoCtrl = getInstance().getAVContext().getVideoCtrl();
	      if (localAVVideoCtrl != null) {
	        return localAVVideoCtrl.getQualityTips();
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

	  public void initAvUILayer(Context paramContext, View paramView)
	  {
	    // The listener casts below need paramContext to implement both SendGroupMsgListener and
	    // PPTDataSaveCallBack, or they throw ClassCastException.
	    this.avUIControl = new AVUIControl(paramContext, paramView);
	    avUIControl.setmSendGroupMsgListener((AVUIControl.SendGroupMsgListener) paramContext);
	    avUIControl.setmPPTDataSaveCallBack((PPTHelper.PPTDataSaveCallBack) paramContext);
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
	      // Clearing the field turns every later UI call into a no-op, and makes a second
	      // onDestroy harmless until initAvUILayer runs again.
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

	  public void removeRemoteVideoMembers(String paramString)
	  {
	    // remove(Object) drops only the first match, so an id added twice stays in the list once.
	    if (this.remoteVideoIds.contains(paramString)) {
	      this.remoteVideoIds.remove(paramString);
	    }
	  }

	  public void setAvConfig(int paramInt, String paramString1, String paramString2, String paramString3)
	  {
	    if (this.sdkManager == null) {
	      return;
	    }
	    this.sdkManager.setAVConfig(paramInt, paramString1, paramString2, paramString3);
	  }

	  public void setAvRoomMulti(AVRoomMulti paramAVRoomMulti)
	  {
	    avRoomMulti = paramAVRoomMulti;
	  }

	  public void setBigGlView()
	  {
	    if (this.avUIControl != null) {
	      this.avUIControl.setBigGlView();
	    }
	  }

	  public void setLocalHasVideo(boolean paramBoolean, String paramString)
	  {
	    if (this.avUIControl != null) {
	      this.avUIControl.setLocalHasVideo(paramBoolean, false, paramString);
	    }
	  }

	  public void setMirror(boolean paramBoolean)
	  {
	    SxbLog.d("QavsdkControl", "setMirror SelfIdentifier:" + getSelfIdentifier() + "/" + paramBoolean);
	    if (this.avUIControl != null) {
	      this.avUIControl.setMirror(paramBoolean, getSelfIdentifier());
	    }
	  }

	  public void setRemoteHasVideo(String paramString, int paramInt, boolean paramBoolean)
	  {
	    if (this.avUIControl != null) {
	        this.avUIControl.setRemoteHasVideo(paramString, paramInt, paramBoolean, false, false);
	    }
	  }

	  public void setRemoteHasVideo(boolean paramBoolean, String paramString, int paramInt)
	  {
	    SxbLog.i("QavsdkControl", "setRemoteHasVideo : "+paramString);
	    if (this.avUIControl != null) {
	      this.avUIControl.setSmallVideoViewLayout(paramBoolean, paramString, paramInt);
	    }
	  }

	  public void setRotation(int paramInt)
	  {
	    if (this.avUIControl != null) {
	      this.avUIControl.setRotation(paramInt);
	    }
	  }

	  public void setSelfId(String paramString)
	  {
	    if (this.avUIControl != null) {
	      this.avUIControl.setSelfId(paramString);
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
	      // Returned without reaching the SDK when there is no SdkManager.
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
