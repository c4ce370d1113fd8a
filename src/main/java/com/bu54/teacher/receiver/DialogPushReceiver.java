/*
 * Shows dialogs from broadcast extras, but only when one of up to 100 running tasks has an
 * activity of this app on top. For that task it may show a recommendation dialog for a
 * SendSMSMsgVO and a prompt for non-empty "content". It then shows either a missed-orders prompt
 * from the "num" count or, when an account is cached, a set-class dialog for a course card whose
 * status is "1". The loop breaks after the first matching task, so each broadcast shows its
 * dialogs at most once.
 */
package com.bu54.teacher.receiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.CourseCardRegisTrationOrderForTeacherVO;
import com.bu54.teacher.net.vo.SendSMSMsgVO;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.bu54Dialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DialogPushReceiver extends BroadcastReceiver{

	public final static String ACTION_DIALOG="demo.pushtest.action.teacher.Dialog";
	@Override
	public void onReceive(Context context, Intent intent) {
		ActivityManager myActivityManager = (ActivityManager) context 
				.getSystemService(Context.ACTIVITY_SERVICE); 
		List<RunningTaskInfo> runningTaskInfos = myActivityManager 
				.getRunningTasks(100); 	
		for(int i =0;i<runningTaskInfos.size();i++){
			if (runningTaskInfos.get(i).topActivity.getPackageName().equals(context.getPackageName())) { 
				SendSMSMsgVO vo=(SendSMSMsgVO)intent.getSerializableExtra("SendSMSMsgVO");
				if(vo!=null){
					bu54Dialog bu54 = new bu54Dialog(context);
					bu54.showDialogTuijian(vo);
				}
				String content=intent.getStringExtra("content");
				if(!TextUtils.isEmpty(content)){
					new bu54Dialog(context).showDialogPrompt("温馨提示", content, R.drawable.search_null_icon);
				}
				CourseCardRegisTrationOrderForTeacherVO courseCard = (CourseCardRegisTrationOrderForTeacherVO) intent.getSerializableExtra("data");
				if(courseCard == null){
					// num defaults to 0, so a broadcast without it shows no missed-orders prompt.
					int num=intent.getIntExtra("num", 0);

					if(num>0) {
						SimpleDateFormat format=new SimpleDateFormat("M月d日HH:mm");
						Date date=new Date();
						new bu54Dialog(context).showDialogPrompt("预约信息", "您在" +format.format(date)+"之前错过了<font color=\"bisque\">"+num+"</font>个大单老师好再给您派单时要及时接单哦！", R.drawable.search_null_icon);
					}
				}else if (GlobalCache.getInstance().getAccount() != null) {
					if("1".equals(courseCard.getStatus())){
						bu54Dialog bu54 = new bu54Dialog(context);
						bu54.showSetClassDiolog(courseCard);
					}
				}

				break; 
			} 
		}
	}

}
