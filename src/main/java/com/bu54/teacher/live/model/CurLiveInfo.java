/*
 * Holds the current live session's host, room, trial and share data in static fields, so every
 * caller in the process sees one shared set of values and no instance is needed. Only the room
 * number is mirrored into SharedPreferences, which lets getRoomNum recover it after the static
 * value is lost. isInLive does not read its field; it inspects the running activities instead.
 */
package com.bu54.teacher.live.model;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.live.views.LiveActivity;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.LiveShareVO;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.SafeSharePreferenceUtil;

import java.io.Serializable;
import java.util.Iterator;

public class CurLiveInfo implements Serializable {
	  public static int currentRequestCount = 0;
	  public static String hostAvator;
	  public static String hostID;
	  public static String hostName;
	  public static int indexView = 0;
	  private static boolean isInLive;
	  private static boolean isReJoin;
	  private static boolean isTaste;
	  private static LiveOnlineVO liveOnlineVO;
	  private static LiveShareVO liveShareVO;
	  /**
	   * Public, so code can write it directly and skip the preference save that setRoomNum
	   * performs.
	   */
	  public static long roomNum;
	  private static long tasteDuration;
	  private static long myTasteDuration;
	  private static String title;

	  public static String getChatRoomId()
	  {
	    // Reads the field directly rather than through getRoomNum, so no restore happens; before
	    // any write it yields "0".
	    return roomNum + "";
	  }

	  public static int getCurrentRequestCount()
	  {
	    return currentRequestCount;
	  }

	  public static String getHostAvator()
	  {
	    return hostAvator;
	  }

	  public static String getHostID()
	  {
	    return hostID;
	  }

	  public static String getHostName()
	  {
	    return hostName;
	  }

	  public static LiveOnlineVO getLiveOnlineVO() {
		  return liveOnlineVO;
	  }

	  public static LiveShareVO getLiveShareVO() {
		  return liveShareVO;
	  }

	  public static long getMyTasteDuration()
	  {
	    return myTasteDuration;
	  }

	  public static long getRoomNum()
	  {
	    // Any value at or below zero triggers a reload from the saved preference. With nothing
	    // saved, the default -1 is returned and stored, so each later call reads the preference
	    // again.
	    if (roomNum <= 0L) {
	      roomNum = SafeSharePreferenceUtil.getLong(
	        "room_num", -1L);
	    }
	    return roomNum;
	  }

	  public static long getTasteDuration()
	  {
	    return tasteDuration;
	  }

	  public static String getTitle()
	  {
	    return title;
	  }

	  public static boolean isInLive()
	  {
	    boolean flag = false;
		  BaseActivity activity = Bu54Application.getInstance().getTopActiveActivity();
	    // Checks the top activity first; if it is not a LiveActivity, the loop scans all known
	    // activities and breaks at the first LiveActivity. If the top is another screen but a
	    // LiveActivity sits below it, the result is true; if the scan ends without one, false is
	    // returned at once.
	    if ((activity == null) || (!(activity instanceof LiveActivity))) {
	      Iterator iterator = Bu54Application.getInstance().getAllActivitys().iterator();
	      while (true)
	      {
	        if (!iterator.hasNext()) {
	          return flag;
	        }
			  activity = (BaseActivity)iterator.next();
	        if ((activity == null) || (!(activity instanceof LiveActivity))) {
	          continue;
	        }
	        break;
	      }
	    }

	    if ((activity instanceof LiveActivity))
	    {
	    	LogUtil.e("bbf", "topActivity is LiveActivity isInLive:true");
	        flag = true;
	    }
	    return flag;
	  }

	  public static boolean isReJoin()
	  {
	    return isReJoin;
	  }

	  public static boolean isTaste()
	  {
	    return isTaste;
	  }

	  public static void setCurrentRequestCount(int currentRequestCount)
	  {
	    CurLiveInfo.currentRequestCount = currentRequestCount;
	  }

	  public static void setHostAvator(String hostAvator)
	  {
	    CurLiveInfo.hostAvator = hostAvator;
	  }

	  public static void setHostID(String hostID)
	  {
	    CurLiveInfo.hostID = hostID;
	  }

	  public static void setHostName(String hostName)
	  {
	    CurLiveInfo.hostName = hostName;
	  }

	  public static void setIsInLive(boolean isInLive)
	  {
	    CurLiveInfo.isInLive = isInLive;
	  }

	  public static void setIsReJoin(boolean isReJoin)
	  {
	    CurLiveInfo.isReJoin = isReJoin;
	  }

	  public static void setIsTaste(boolean isTaste)
	  {
	    CurLiveInfo.isTaste = isTaste;
	  }

	  public static void setLiveOnlineVO(LiveOnlineVO liveOnlineVO)
	  {
		  CurLiveInfo.liveOnlineVO = liveOnlineVO;
	  }

	  public static void setLiveShareVO(LiveShareVO liveShareVO) {
		  CurLiveInfo.liveShareVO = liveShareVO;
	  }

	  public static void setMyTasteDuration(long myTasteDuration)
	  {
	    CurLiveInfo.myTasteDuration = myTasteDuration;
	  }

	  public static void setRoomNum(long roomNum)
	  {
	    CurLiveInfo.roomNum = roomNum;
	    // Also saves the value to preferences, so getRoomNum can restore it later.
	    SafeSharePreferenceUtil.saveLong("room_num", roomNum);
	  }

	  public static void setTasteDuration(long tasteDuration)
	  {
	    CurLiveInfo.tasteDuration = tasteDuration;
	  }

	  public static void setTitle(String title)
	  {
	    CurLiveInfo.title = title;
	  }
}
