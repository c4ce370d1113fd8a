/*
 * Turns live-room actions into HTTP posts and reports each outcome back through the
 * LiveBusinessView passed to the constructor. Most methods wrap a value object in a ZJsonRequest,
 * post it with HttpUtils_2, and convert the response (member lists, question data, account
 * balance) into calls on that view. Pushed room messages arrive either as a LiveBJMsgVO or as a
 * JSON payload inside a TIM custom element; both are reduced to a numeric command plus a string
 * parameter and routed through dispatchAction. Room and user ids come from the CurLiveInfo,
 * MySelfInfo and GlobalCache singletons, and the lastSeq field orders course open and close
 * commands. Methods that show a progress dialog cast their context to BaseActivity, so they need
 * an activity context.
 */
package com.bu54.teacher.live.presenters;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.event.EventMessage;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.model.MemberInfo;
import com.bu54.teacher.live.model.MySelfInfo;
import com.bu54.teacher.live.presenters.viewinface.LiveBusinessView;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.GiftVO;
import com.bu54.teacher.net.vo.LiveBJMsgVO;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.LiveOnlineViewHistoryVO;
import com.bu54.teacher.net.vo.LivePresentVO;
import com.bu54.teacher.net.vo.LiveQuestionResponseVo;
import com.bu54.teacher.net.vo.LiveQuestionResultVo;
import com.bu54.teacher.net.vo.LiveQuestionTypeVo;
import com.bu54.teacher.net.vo.TeacherLiveInfoVO;
import com.bu54.teacher.net.vo.TeacherProfileVO;
import com.bu54.teacher.net.vo.TeacherProfileVOList;
import com.bu54.teacher.net.vo.UserAccountInfoResponse;
import com.bu54.teacher.net.vo.UserAccountVO;
import com.bu54.teacher.net.vo.UserFollowVO;
import com.bu54.teacher.net.vo.UserInfoRequest;
import com.bu54.teacher.net.zjson.JsonUtil;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LocationUtil;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.Util;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 职责:直播室业务接口调用接口适配类
 * 示例化的时候只要把相应的接口对象传递进来
 * 并且在实现的接口回调中作出相应的业务逻辑处理就可以了
 */
public class LiveBusinessHelper extends Presenter{
    /**
     * Context used for requests by methods that take no context argument; onDestory sets it to
     * null.
     */
    private Context context;
    /**
     * Receiver of every result this helper produces; set once in the constructor and cleared by
     * onDestory.
     */
    private LiveBusinessView view;
    /**
     * Only stores the two references; no request is sent until one of the methods below is called.
     */
    public LiveBusinessHelper(Context context,LiveBusinessView view){
        this.context = context;
        this.view = view;
    }
    /**
     * 添加虚拟成员
     */
    public void addVirtualMembers(final Context context, final int type){
        // The room id is sent as a string built from the current room number.
        LiveOnlineVO  liveOnlineVO = new LiveOnlineVO();
        // The caller's type is inverted into the request code: type 1 is sent as "0", and any
        // other value, for example 0 or 2, is sent as "1". The original type is passed back
        // unchanged to the view.
        liveOnlineVO.setType(type == 1 ? "0": "1");
        liveOnlineVO.setRoom_id(""+CurLiveInfo.getRoomNum());
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(liveOnlineVO);
        // Same endpoint as getVirtualMembers, which sends type "2" instead; the response is
        // expected to be a TeacherProfileVOList.
        HttpUtils_2.httpPost(context, "api/live/user/virtual/account",request,new BaseRequestCallback(){
            @Override
            public void onSuccess(int reqType, Object result) {
                if(result != null){
                    TeacherProfileVOList teacherProfileVOList = (TeacherProfileVOList) result;
                    // A null result, a null inner list or an empty list all fall through to the
                    // failure report below.
                    if(teacherProfileVOList != null && teacherProfileVOList.getList() != null && teacherProfileVOList.getList().size() > 0){
                        ArrayList<MemberInfo>  members = new ArrayList<MemberInfo>();
                        for (int i = 0; i < teacherProfileVOList.getList().size(); i++){
                            MemberInfo info = new MemberInfo();
                            info.setUserName(teacherProfileVOList.getList().get(i).getNickname());
                            info.setUserId(teacherProfileVOList.getList().get(i).getUser_id());
                            info.setAvatar(teacherProfileVOList.getList().get(i).getAvatar_new());
                            members.add(info);
                        }
                        // The return keeps the failure call below from also running after a
                        // successful report.
                        view.addVirtualMembers(true,members,type);
                        return;
                    }
                }
                view.addVirtualMembers(false,null,type);
            }
            @Override
            public void onError(int resultCode, String errorString) {
                super.onError(resultCode, errorString);
                view.addVirtualMembers(false,null,type);
            }
            @Override
            public void onFinshed(int reqType, Object result) {
                super.onFinshed(reqType, result);
            }
        });
    }

    /**
     * 提问
     */
    public void askTeachingTest(final Context context, final LiveQuestionResultVo questionVO){
        ((BaseActivity)context).showProgressDialog();
        // The user id is filled in only when an account is cached and its id is nonzero; otherwise
        // questionVO keeps whatever id the caller set.
        if (null != GlobalCache.getInstance().getAccount() && 0 != GlobalCache.getInstance().getAccount().getUserId()){
            questionVO.setUser_id(GlobalCache.getInstance().getAccount().getUserId()+"");
        }
        // The remark is overwritten on the caller's object, so the value the view receives back
        // includes it.
        questionVO.setRemark("1");
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(questionVO);
        // The progress dialog opened above is closed in onFinshed rather than in the success and
        // error branches.
        HttpUtils_2.httpPost(context, "api/live/save/studentQuestion",request,new BaseRequestCallback(){
            @Override
            public void onSuccess(int reqType, Object result) {
                view.askTeachingTest(true,questionVO);
            }
            @Override
            public void onError(int resultCode, String errorString) {
                super.onError(resultCode, errorString);
                // Shows the server's error text with the context passed to this method, then
                // reports failure with the same questionVO.
                Toast.makeText(context,errorString, Toast.LENGTH_SHORT).show();
                view.askTeachingTest(false,questionVO);
            }

            @Override
            public void onFinshed(int reqType, Object result) {
                super.onFinshed(reqType, result);
                ((BaseActivity)context).dismissProgressDialog();
            }
        });
    }

    /**
     * 判断用户是否为管理员或者禁言的
     */
    public void getManagerAndSilencerStatus(final MemberInfo memberInfo,final String userId,final String roomId){
        // userId is the asking user and the member's id goes into student_user_id; the request
        // uses the helper's own context field.
        LiveOnlineVO liveOnlineVO = new LiveOnlineVO();
        liveOnlineVO.setUser_id(userId);
        liveOnlineVO.setStudent_user_id(memberInfo.getUserId());
        liveOnlineVO.setRoom_id(roomId);
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(liveOnlineVO);
        HttpUtils_2.httpPost(context, "api/live/is/student/manager/silence",request,new BaseRequestCallback(){
            @Override
            public void onSuccess(int resultCode, Object result) {
                if(null != result  ){
                    ArrayList<LiveOnlineVO> list = (ArrayList<LiveOnlineVO>) result;
                    if(list.size() > 0 ){
                        // Only the first list entry is read. Each flag is set to true when its
                        // value is "0" and is never reset here, so a member already flagged stays
                        // flagged when the server returns "1".
                        if(list.get(0).getIs_no_speak().equalsIgnoreCase("0")){
                            memberInfo.setIsSilence(true);
                        }
                        if(list.get(0).getIs_admin_tb().equalsIgnoreCase("0")){
                            memberInfo.setIsManager(true);
                        }
                        view.getManagerAndSilenceResult(true,memberInfo);
                        return;
                    }
                }
                // Reached for a null result or an empty list; the view still gets the member so it
                // can act on its current flags.
                view.getManagerAndSilenceResult(false,memberInfo);
            }
            @Override
            public void onError(int resultCode, String errorString) {
                super.onError(resultCode, errorString);
                view.getManagerAndSilenceResult(false,memberInfo);
            }
        });
    }

    /**
     * 获取管理员列表信息
     */
    public void getManagerList(String hostId) {
        // The host id string itself is the request data, with no wrapping value object.
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(hostId);
        HttpUtils_2.httpPost(context, "api/live/get/student/manager/list",request,new BaseRequestCallback(){
            @Override
            public void onSuccess(int resultCode, Object result) {
                if(null != result  ){
                    TeacherLiveInfoVO teacherLiveInfoVO = (TeacherLiveInfoVO)result ;
                    // The teacher live info is handed to the view before the manager list is
                    // built, so it is reported even when that list turns out to be empty.
                    view.getTeacherLiveInfoResult(true,teacherLiveInfoVO);
                    ArrayList<LiveOnlineVO> list  = teacherLiveInfoVO.getList();
                    if(null != list && list.size() > 0 ){
                        ArrayList<MemberInfo>  members = new ArrayList<MemberInfo>();
                        for (int i = 0; i <list.size(); i++){
                            MemberInfo  info =new MemberInfo();
                            info.setUserName(list.get(i).getUser_nickname());
                            info.setUserId(list.get(i).getUser_id());
                            info.setAvatar(list.get(i).getHeadUrl());
                            // Every entry returned by this endpoint is marked as a manager.
                            info.setIsManager(true);
                            members.add(info);
                        }
                        view.getManagerListResult(members);
                        return;
                    }
                }
                // When the result is null, or its list is null or empty, the manager list is
                // reported as null.
                view.getManagerListResult(null);
                view.getTeacherLiveInfoResult(false,null);
            }
            @Override
            public void onError(int resultCode, String errorString) {
                super.onError(resultCode, errorString);
                view.getManagerListResult(null);
                view.getTeacherLiveInfoResult(false,null);
            }
        });
    }

    /**
     * 从服务器获取成员真实名字
     */
    public void getMemversName(final Context context,final ArrayList<MemberInfo> members) {
        // Collects the final member list: members that already have a name are kept as they are,
        // and members without one are fetched by id.
        final ArrayList<MemberInfo> lists = new ArrayList<MemberInfo>();
        StringBuffer stringBuffer =new StringBuffer("");
        for (int  i = 0 ; i < members.size(); i++){
            MemberInfo  memberInfo = members.get(i);
            if(!TextUtils.isEmpty(memberInfo.getUserName())){
                lists.add(memberInfo);
            }else{
                // Builds a comma-separated list of ids for members with no name. For members
                // [A(named), B, C], where B and C have no name, the string is "B,C". A comma is
                // placed between ids only.
                stringBuffer.append(stringBuffer.length() > 0 ? ","+members.get(i).getUserId() : members.get(i).getUserId());
            }
        }
        // When every member already has a name, no request is sent and the view receives the named
        // members at once.
        if(TextUtils.isEmpty(stringBuffer.toString())){
            view.getRealMembers(true,lists);
            return;
        }
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(stringBuffer.toString());
        HttpUtils_2.httpPost(context, "/api/live/get/virtualAccount/info",request,new BaseRequestCallback(){
            @Override
            public void onSuccess(int resultCode, Object result) {
                if(null != result){
                    ArrayList<UserAccountVO>  userAccountArrayList = (ArrayList<UserAccountVO>)result;
                    // Members fetched from the server are appended after the named ones, so for
                    // [A(named), B, C] the final list is [A, then the entries returned for B and
                    // C].
                    for (int i = 0 ; i < userAccountArrayList.size(); i++){
                        MemberInfo memberInfo =new MemberInfo();
                        UserAccountVO userAccountVO = userAccountArrayList.get(i);
                        memberInfo.setAvatar(userAccountVO.avatar_new);
                        memberInfo.setUserId(userAccountVO.user_id);
                        memberInfo.setUserName(userAccountVO.nickname);
                        lists.add(memberInfo);
                    }
                }
            }

            @Override
            public void onError(int resultCode, String errorString) {
                super.onError(resultCode, errorString);
            }
            @Override
            public void onFinshed(int reqType, Object result) {
                super.onFinshed(reqType, result);
                // The view is notified from onFinshed with success true; after an error the list
                // holds only the members that were already named.
                view.getRealMembers(true,lists);
            }
        });
    }

    /**
     * 获取真实的用户信息
     */
    public void getRealMembers(final Context context) {
        // Bridges the room member query into the view: a non-empty list is passed on for name
        // completion, and an empty list or an error is reported as failure.
        GetMemberListHelper.MemberListCallback callback = new GetMemberListHelper.MemberListCallback() {

            @Override
            public void onSuccess(ArrayList<MemberInfo> memberList) {
                if(null != memberList && memberList.size() > 0){
                    // getMemversName takes over from here and is the one that reports the final
                    // list to the view.
                    getMemversName(context,memberList);
                    return;
                }
                view.getRealMembers(false,null);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                view.getRealMembers(false,null);
            }
        };

        // Queries the members of the current room, using the room number as a string.
        GetMemberListHelper.getMemberList(""+CurLiveInfo.getRoomNum(), callback);
    }

    /**
     * 获取被禁言人的列表信息
     */
    public void getSilenceList(final String roomId) {
        // The room id string itself is the request data.
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(roomId);
        HttpUtils_2.httpPost(context, "api/live/get/student/silence/list",request,new BaseRequestCallback(){
            @Override
            public void onSuccess(int resultCode, Object result) {
                if(null != result  ){
                    ArrayList<LiveOnlineVO>  list = (ArrayList<LiveOnlineVO>)result;
                    if(null != list && list.size() > 0 ){
                        ArrayList<MemberInfo>  members = new ArrayList<MemberInfo>();
                        for (int i = 0; i <list.size(); i++){
                            MemberInfo  info =new MemberInfo();
                            info.setUserName(list.get(i).getUser_nickname());
                            info.setUserId(list.get(i).getUser_id());
                            info.setAvatar(list.get(i).getHeadUrl());
                            // Every returned entry is marked as silenced before the list goes to
                            // the view.
                            info.setIsSilence(true);
                            members.add(info);
                        }
                        view.getSilenceListResult(members);
                        return;
                    }
                }
                // A null result or an empty list is reported as a null list.
                view.getSilenceListResult(null);
            }
            @Override
            public void onError(int resultCode, String errorString) {
                super.onError(resultCode, errorString);
                view.getSilenceListResult(null);
            }

            @Override
            public void onFinshed(int reqType, Object result) {
                super.onFinshed(reqType, result);
            }
        });
    }
    /**
     * Asks the server for the current question state in this room for the signed-in user,
     * identified by MySelfInfo's id and the room number.
     */
    public void getTeachingTest(Context context){
        LiveQuestionTypeVo questionVO = new LiveQuestionTypeVo();
        questionVO.setUser_id(MySelfInfo.getInstance().getId());
        questionVO.setO_id(CurLiveInfo.getRoomNum()+"");
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(questionVO);
        HttpUtils_2.httpPost(context, "api/live/question/timeremaining",request,new BaseRequestCallback(){
            @Override
            public void onSuccess(int reqType, Object result) {
                // The view is called only when the result is a LiveQuestionTypeVo; no error
                // callback is overridden, so a failed request reaches the view not at all.
                if(null != result && result instanceof  LiveQuestionTypeVo){
                    LiveQuestionTypeVo liveQuestionTypeVo = (LiveQuestionTypeVo)result;
                    if(liveQuestionTypeVo != null){
                        view.getTeachingTest(liveQuestionTypeVo);
                    }
                }
            }
        });
    }

    /**
     * 获取提问结果
     */
    public void getTeachingTestResults(final Context context,final String qId){
        ((BaseActivity)context).showProgressDialog();
        // Only the question id is set; the server answers with the list of responses to that
        // question.
        LiveQuestionResultVo questionVO = new LiveQuestionResultVo();
        questionVO.setQ_id(qId);
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(questionVO);
        HttpUtils_2.httpPost(context, "api/live/save/quertQuestion",request,new BaseRequestCallback(){
            @Override
            public void onSuccess(int reqType, Object result) {
                if(null != result && result instanceof  List){
                    ArrayList<LiveQuestionResponseVo> liveQuestionResultVos = (ArrayList<LiveQuestionResponseVo>)result;
                    // An empty list produces no view call, so the view hears nothing when there
                    // are no answers yet.
                    if(!Util.isNullOrEmpty(liveQuestionResultVos)){
                        view.getTeachingTestQuestion(liveQuestionResultVos);
                    }
                }
            }
            @Override
            public void onError(int resultCode, String errorString) {
                super.onError(resultCode, errorString);
                // Errors are shown as a toast; the dialog is closed in onFinshed.
                Toast.makeText(context,errorString, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinshed(int reqType, Object result) {
                super.onFinshed(reqType, result);
                ((BaseActivity)context).dismissProgressDialog();
            }
        });
    }

    /**
     * Loads the host's live profile and copies its follow flag into the shared live info before
     * the view sees the profile.
     */
    public void getUserInfor(Context context, String teacherId){
        ZJsonRequest req = ZJsonRequest.getDefault();
        req.setData(teacherId);
        HttpUtils_2.httpPost(context, "api/user/live/details/", req, new BaseRequestCallback() {
            @Override
            public void onSuccess(int resultCode, Object result) {
                if (null != result && result instanceof TeacherProfileVO) {
                    TeacherProfileVO teacherDetailInfo = (TeacherProfileVO) result;
                    // Writing the flag into CurLiveInfo first means code that reads the shared
                    // live info later sees the same follow state the view is given.
                    CurLiveInfo.getLiveOnlineVO().setIs_follow(teacherDetailInfo.getIs_follow());
                    view.userInfo(teacherDetailInfo);
                }
            }
        });
    }

    /**
     * 获取虚拟账户列表
     */
    public void getVirtualMembers(final Context context){
        // Same request as addVirtualMembers, but with the fixed type "2" and a result reported
        // through getVirtualMembers.
        LiveOnlineVO  liveOnlineVO = new LiveOnlineVO();
        liveOnlineVO.setType("2");
        liveOnlineVO.setRoom_id(""+CurLiveInfo.getRoomNum());
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(liveOnlineVO);
        // dispatchAction calls this method with the application context when the server asks for
        // the virtual account list to be refreshed.
        HttpUtils_2.httpPost(context, "api/live/user/virtual/account",request,new BaseRequestCallback(){
            @Override
            public void onSuccess(int reqType, Object result) {
                if(result != null){
                    TeacherProfileVOList teacherProfileVOList = (TeacherProfileVOList) result;
                    if(teacherProfileVOList != null && teacherProfileVOList.getList() != null && teacherProfileVOList.getList().size() > 0){
                        ArrayList<MemberInfo>  members = new ArrayList<MemberInfo>();
                        for (int i = 0 ; i < teacherProfileVOList.getList().size(); i++){
                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.setUserName(teacherProfileVOList.getList().get(i).getNickname());
                            memberInfo.setUserId(teacherProfileVOList.getList().get(i).getUser_id());
                            memberInfo.setAvatar(teacherProfileVOList.getList().get(i).getAvatar_new());
                            members.add(memberInfo);
                        }
                        view.getVirtualMembers(true,members);
                        return;
                    }
                }
                // A null result or an empty list is reported as failure with no members.
                view.getVirtualMembers(false,null);
            }
            @Override
            public void onError(int resultCode, String errorString) {
                super.onError(resultCode, errorString);
                view.getVirtualMembers(false,null);
            }
            @Override
            public void onFinshed(int reqType, Object result) {
                super.onFinshed(reqType, result);
            }
        });

    }

    /**
     * 处理从服务器传递过来的信息
     */
    public void handBusinessMsg(LiveBJMsgVO livebjMsgVO) {
        // Only the sender's id and name are copied into a new MemberInfo; its other fields keep
        // their defaults.
        MemberInfo  memberInfo = new MemberInfo();
        memberInfo.setUserId(livebjMsgVO.getFromId());
        memberInfo.setUserName(livebjMsgVO.getFromName());
        // The command code and its parameter go to the same dispatcher that handles TIM messages,
        // so both message sources behave the same.
        dispatchAction(livebjMsgVO.getCmd(),livebjMsgVO.getParams(),memberInfo);
    }
    /**
     * 处理业务信息
     */
    public void handBusinessMsg(TIMElem elem,MemberInfo memberInfo) {
        try {
            // The custom element's bytes are read as UTF-8 JSON text; the cast assumes the element
            // is a TIMCustomElem.
            String dataText = new String(((TIMCustomElem) elem).getData(), "UTF-8");
            JSONTokener jsonTokener = new JSONTokener(dataText);
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            // getInt throws JSONException when userAction is missing or not numeric; that is
            // caught below and no command is dispatched.
            int userAction = jsonObject.getInt("userAction");
            // actionParam defaults to an empty string when the key is absent or JSON null, so
            // cases that test TextUtils.isEmpty skip the message.
            String actionParam = "";
            if (!jsonObject.isNull("actionParam")) {
                actionParam = jsonObject.getString("actionParam");
            }
            dispatchAction(userAction,actionParam,memberInfo);
        }catch (UnsupportedEncodingException e) {
            // Decode and parse failures are only printed; the message is dropped.
            e.printStackTrace();
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理业务信息
     */
    private void dispatchAction(int userAction,String actionParam, MemberInfo memberInfo){

        // Codes outside the listed cases are ignored, and nothing is returned to the caller.
        switch (userAction){
            case 4097:                          //收到设置为管理员指令
                view.setManagerResult(true,actionParam);
                break;
            case 4098:                        //收到取消管理员指令
                view.cancelManagerResult(true,actionParam);
                break;
            case 4099:                          //收到设置禁言指令
                view.setSilenceResult(true,actionParam,false);
                break;
            case 4100:                        //收到取消禁言指令
                view.cancelSilenceResult(true,actionParam,false);
                break;
            case 4101:                             //收到礼物消息指令
                // Gift and barrage messages are forwarded only when the sender's id is known, with
                // the sender id and the raw parameter.
                if(memberInfo != null && !TextUtils.isEmpty(memberInfo.getUserId())){
                    view.reciveGift(memberInfo.getUserId(),actionParam);
                }
                break;
            case 4102:                          //收到发送弹幕指令
                 if(memberInfo != null && !TextUtils.isEmpty(memberInfo.getUserId())){
                     view.reciveBarrag(memberInfo.getUserId(),actionParam);
                 }
                break;
            case 4103://刷新虚拟账号
                LogUtil.d("bbf", "刷新虚拟账号");
                // dispatchAction has no context parameter, so the application context is used for
                // the refresh request.
                getVirtualMembers(Bu54Application.getInstance().getApplicationContext());
                break;
            case 4104: //收到提问消息
                if(!TextUtils.isEmpty(actionParam)){
                    // The parameter is parsed as JSON into a question object; a null parse result
                    // is silently skipped.
                    LiveQuestionTypeVo liveQuestionTypeVo = (LiveQuestionTypeVo)JsonUtil.getObjectFromJson(actionParam, LiveQuestionTypeVo.class);
                    if(null != liveQuestionTypeVo){
                        view.reciveTeachingTest(liveQuestionTypeVo);
                    }
                }
                break;
            case 4105: //收到回答结果消息
                if(!TextUtils.isEmpty(actionParam)){
                    // Same pattern as the question case, parsing the parameter into an answer
                    // result instead.
                    LiveQuestionResultVo liveQuestionAnswerVo = (LiveQuestionResultVo) JsonUtil.getObjectFromJson(actionParam,LiveQuestionResultVo.class);
                    if(null  != liveQuestionAnswerVo){
                        view.reciveTeachingTestQueation(liveQuestionAnswerVo);
                    }
                }
                break;
            case 4106:  //通知客户端课程OK
                  try {
                      //防止重复加载
                      long  newseq  = Long.parseLong(actionParam);
                      // The parameter is a sequence number, and lastSeq is shared with the close
                      // command, so only a newer number acts. For example, with lastSeq 5, "7"
                      // opens the view and sets lastSeq to 7, and a later "6" for either command
                      // is ignored.
                      if(lastSeq < newseq){
                          lastSeq = newseq;
                          view.openLiveWebView(false);
                      }
                  }catch (Exception e){
                      e.printStackTrace();
                      // When the parameter is not a number the web view is opened anyway, without
                      // updating lastSeq.
                      view.openLiveWebView(false);
                  }
                break;
            case 4107: //通知客户端课程关闭
                try {
                    //防止重复加载
                    long  newseq  = Long.parseLong(actionParam);
                    // Same check as the open command: a close with a sequence not above the last
                    // open or close is dropped.
                    if(lastSeq < newseq){
                        lastSeq = newseq;
                        view.closeLiveWebView();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // A non-numeric parameter still closes the web view and leaves lastSeq
                    // unchanged.
                    view.closeLiveWebView();
                }
                break;
            case 4108: //通知客户端课程切换
                // Courseware switches carry no sequence number and act on every message.
                view.switchCourseware();
                break;
            case 4109: //通知客户端共享桌面开始
                view.openLiveWebView(false);
                // The web view is opened right away and the GL view visibility changes one second
                // later; new Handler() uses the looper of the calling thread, so this must run on
                // a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        view.setGLViewVisibility(true);
                    }
                }, 1000);
                break;
            case 4110:  //通知客户端共享桌面停止
                view.openLiveWebView(false);
                // Stopping desktop sharing follows the same order as starting it, but hides the GL
                // view after the delay.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        view.setGLViewVisibility(false);
                    }
                }, 1000);
                break;
            case 4111://收到分享信息
                // Adds a line of text to the room with the sender's name and id; memberInfo must
                // not be null here.
                view.addText(memberInfo.getUserName(), "分享了直播",memberInfo.getUserId());
                break;
            case 4112:  //收到关注信息
                // The parameter is compared with the cached account id as a string: with account
                // id 123, a parameter "123" adds the first text and any other value, or no cached
                // account, adds the second.
                if (actionParam != null
                        && GlobalCache.getInstance().getAccount() != null
                        && actionParam.equals(GlobalCache.getInstance().getAccount()
                        .getUserId() + "")) {
                    view.addText(memberInfo.getUserName(),"关注了您", memberInfo.getUserId());
                } else {
                    view.addText(memberInfo.getUserName(),"关注了老师", memberInfo.getUserId());
                }
                break;
        }
    }
    /**
     * 通知服务器我体验过了
     */
    public void notifyServerMemberTaste(final Context context,String userid,String roomid) {
        // The room id goes into o_id, not room_id as in the other room requests.
        LiveOnlineVO  liveOnlineVO = new LiveOnlineVO();
        liveOnlineVO.setO_id(roomid);
        liveOnlineVO.setUser_id(userid);
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(liveOnlineVO);
        // All three callbacks are empty and do not call super, so neither the result nor an error
        // is observed.
        HttpUtils_2.httpPost(context, "api/live/info/update",request,new BaseRequestCallback(){
            @Override
            public void onSuccess(int reqType, Object result) {
            }
            @Override
            public void onError(int resultCode, String errorString) {
            }
            @Override
            public void onFinshed(int reqType, Object result) {
            }
        });
    }

    /**
     * 修改视频id给服务器
     */
    public static void updateLoadVideoIds(Context context,List<String> ids){
        // Static, so it uses neither the view nor the context fields. The ids, user id and user
        // signature are set on the object CurLiveInfo.getLiveOnlineVO() returns, and that object
        // is posted.
        LiveOnlineVO  liveOnlineVO = CurLiveInfo.getLiveOnlineVO();
        liveOnlineVO.setVideoIds(ids);
        liveOnlineVO.setUser_id(MySelfInfo.getInstance().getId());
        // The user signature from MySelfInfo is sent along with the user id.
        liveOnlineVO.setSignature(MySelfInfo.getInstance().getUserSig());
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(liveOnlineVO);
        HttpUtils_2.httpPost(context, "api/live/end/video",request,new BaseRequestCallback(){
            @Override
            public void onSuccess(int reqType, Object result) {
            }

            @Override
            public void onError(int resultCode, String errorString) {
                super.onError(resultCode, errorString);
            }

            @Override
            public void onFinshed(int reqType, Object result) {
                super.onFinshed(reqType, result);
            }
        });
    }

    @Override
    public void onDestory() {
         // Drops the references to the view and context; the helper is not meant to be used after
         // this.
         this.view = null;
         this.context = null;
    }
    /**
     * 获取学豆余额
     */
    public void requestAccountBalance() {
        // Returns without a request when no account is cached or its id is 0.
        if(GlobalCache.getInstance().getAccount() == null || GlobalCache.getInstance().getAccount().getUserId() == 0){
            return;
        }
        UserInfoRequest req = new UserInfoRequest();
        req.setUserId(GlobalCache.getInstance().getAccount().getUserId() + "");
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(req);
        HttpUtils_2.httpPost(context, "api/user/pay/accountInfo/", request, new BaseRequestCallback() {

            @Override
            public void onFinshed(int reqType, Object result) {
                super.onFinshed(reqType, result);
            }

            @Override
            public void onSuccess(int resultCode, Object result) {
                // Only a UserAccountInfoResponse result is forwarded; any other result or an error
                // leaves the view untouched.
                if (null != result && result instanceof UserAccountInfoResponse) {
                    UserAccountInfoResponse accountInfoRes = (UserAccountInfoResponse) result;
                    if(accountInfoRes != null){
                        // The view receives only the xuedou amount field from the response.
                        view.getXuedouAmountResult(accountInfoRes.getXuedou_amount());
                    }
                }
            }
        });
    }
    /**
     * Highest sequence number seen in course open and close commands; starts at 0, so the first
     * positive number acts.
     */
    private  long   lastSeq = 0;
    /**
     * 关注老师
     */
    public void requestFollow(final Context context,final String userId) {
        // Following needs a cached account with a nonzero id; otherwise nothing is sent and no
        // dialog is shown.
        if(GlobalCache.getInstance().getAccount() == null || GlobalCache.getInstance().getAccount().getUserId() == 0){
            return;
        }
        ((BaseActivity)context).showProgressDialog();
        ZJsonRequest request = ZJsonRequest.getDefault();
        UserFollowVO userFollowVO = new UserFollowVO();
        userFollowVO.setCreateUserId(GlobalCache.getInstance().getAccount().getUserId()
                + "");
        userFollowVO.setUserId(userId);
        // The status code is sent as the fixed string "00".
        userFollowVO.setStatus("00");
        request.setData(userFollowVO);
        HttpUtils_2.httpPost(context, "api/user/followTeacher/", request,new BaseRequestCallback() {
                    @Override
                    public void onSuccess(int resultCode, Object result) {
                        ((BaseActivity)context).dismissProgressDialog();
                        // On success the follow is recorded in the local database, broadcast on
                        // the EventBus, written into the shared live info and then reported to the
                        // view.
                        Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show();
                        MetaDbManager.getInstance().insertOrUpdateFollow(userId);
                        // Other subscribers receive an EventMessage carrying code 4 and the
                        // followed user's id.
                        EventBus.getDefault().post(
                                new EventMessage(
                                        4, userId));
                        // The follow flag in the shared live info is set to "2" after a successful
                        // follow.
                        CurLiveInfo
                                .getLiveOnlineVO()
                                .setIs_follow("2");
                        view.followTeacher(true);
                    }
                    @Override
                    public void onError(int resultCode, String errorString) {
                        // On error only the dialog is closed; the view is not told that following
                        // failed.
                        super.onError(resultCode, errorString);
                        ((BaseActivity)context).dismissProgressDialog();
                    }
                });
    }


    /**
     * 记录进入直播
     */
    public void liveWathchEnterRecord(final Context context) {
        // Skips the record when there is no current live info or no cached account.
        if(CurLiveInfo.getLiveOnlineVO() == null || GlobalCache.getInstance().getAccount() == null){
            return;
        }
        LiveOnlineViewHistoryVO vo = new LiveOnlineViewHistoryVO();
        vo.setO_id(CurLiveInfo.getLiveOnlineVO().getO_id());
        vo.setUser_id(GlobalCache.getInstance().getAccount().getUserId() + "");
        // Enter and exit records share the endpoint and status "2"; type "0" marks entering and
        // type "1" marks leaving.
        vo.setStatus("2");
        vo.setType("0");
        // The area id is sent only when a location with a city code is available.
        if (LocationUtil.getCurrentLocation() != null
                && LocationUtil.getCurrentLocation().getCityCode() != null) {
            vo.setArea_id(LocationUtil.getCurrentLocation().getCityCode());
        }
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(vo);
        // No callback is passed, so the result of this record is not observed.
        HttpUtils_2.httpPost(context , "api/live/add/history", request,null);
    }

    /**
     * 记录退出直播
     */
    public void liveWathchExitRecord(final Context context) {
        if(CurLiveInfo.getLiveOnlineVO() == null || GlobalCache.getInstance().getAccount() == null){
            return;
        }
        LiveOnlineViewHistoryVO vo = new LiveOnlineViewHistoryVO();
        vo.setO_id(CurLiveInfo.getLiveOnlineVO().getO_id());
        vo.setUser_id(GlobalCache.getInstance().getAccount().getUserId() + "");
        vo.setStatus("2");
        // Type "1" distinguishes this exit record from the enter record.
        vo.setType("1");
        if (LocationUtil.getCurrentLocation() != null
                && LocationUtil.getCurrentLocation().getCityCode() != null) {
            vo.setArea_id(LocationUtil.getCurrentLocation().getCityCode());
        }
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(vo);
        HttpUtils_2.httpPost(context,"api/live/add/history", request,null);
    }


    /**
     * 记录观看记录
     */
    public void setMeLooked(Context context) {
        // Same guard as the enter and exit records: no live info or no account means no request.
        if(CurLiveInfo.getLiveOnlineVO() == null || GlobalCache.getInstance().getAccount() == null){
            return;
        }
        LiveOnlineVO vo = new LiveOnlineVO();
        vo.setO_id(CurLiveInfo.getLiveOnlineVO().getO_id());
        vo.setUser_id(GlobalCache.getInstance().getAccount().getUserId() + "");
        if (LocationUtil.getCurrentLocation() != null
                && LocationUtil.getCurrentLocation().getCityCode() != null) {
            vo.setArea_id(LocationUtil.getCurrentLocation().getCityCode());
        }
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(vo);
        // Every callback only delegates to its super method; nothing is reported to the view.
        HttpUtils_2.httpPost(context, "api/live/add/view", request,new BaseRequestCallback() {
                    @Override
                    public void onError(int resultCode, String errorString) {
                        super.onError(resultCode, errorString);
                    }

                    @Override
                    public void onSuccess(int resultCode, Object result) {

                    }

                    @Override
                    public void onFinshed(int reqType, Object result) {
                        super.onFinshed(reqType, result);
                    }
                });
    }


    /**
     * 心跳在线人数
     */
    public void sendHeartBeat(Context context,String roomIdStr,String userId,String personNum) {
        // The person count is sent as the string the caller passes, with the room and user ids.
        LogUtil.d("bbf", "sendHeartBeat ");
        LiveOnlineVO vo = new LiveOnlineVO();
        vo.setRoom_id(roomIdStr);
        // Failures are only logged.
        vo.setUser_id(userId);
        vo.setPerson_num(personNum);
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(vo);
        // Success is only logged and onFinshed does nothing.
        HttpUtils_2.httpPost(context, "api/live/heartbeat", request, new BaseRequestCallback() {
                    @Override
                    public void onSuccess(int resultCode, Object result) {
                        LogUtil.d("bbf", "sendHeartBeat onSuccess");
                    }

                    @Override
                    public void onError(int resultCode, String errorString) {
                        LogUtil.d("bbf", "sendHeartBeat onError " + resultCode + " " + errorString);
                    }

                    @Override
                    public void onFinshed(int reqType, Object result) {
                    }
                }
        );
    }

    /**
     * 礼物赠送接口
     */
    public void sendPresent(LivePresentVO livePresentVO){
        // The gift goes to the current host in the current room; its amount is the learn_beans
        // price and its name is the present name.
        GiftVO giftVO = new GiftVO();
        giftVO.setTeacher_id(CurLiveInfo.getHostID());
        giftVO.setRoom_id(CurLiveInfo.getRoomNum()+"");
        giftVO.setAmount(livePresentVO.getLearn_beans());
        giftVO.setName(livePresentVO.getP_name());
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(giftVO);
        HttpUtils_2.httpPost(context, "api/song/gift", request, new BaseRequestCallback() {
            @Override
            public void onSuccess(int reqType, Object result) {
                // After a successful gift the balance is requested again, so the view receives the
                // updated xuedou amount through getXuedouAmountResult.
                view.sendGiftResult(true,livePresentVO);
                //更新学豆数额
                requestAccountBalance();
            }
            @Override
            public void onFinshed(int reqType, Object result) {
                super.onFinshed(reqType, result);
                view.sendGiftResult(false,livePresentVO);
            }
        });
    }

    /**
     * 提问
     */
    public void sendTeachingTest(final Context context, final LiveQuestionTypeVo questionVO){
        ((BaseActivity)context).showProgressDialog();
        // The host id and room number are written onto the caller's questionVO before sending, so
        // the caller's object changes.
        questionVO.setUser_id(CurLiveInfo.getHostID());
        questionVO.setO_id(CurLiveInfo.getRoomNum()+"");
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(questionVO);
        HttpUtils_2.httpPost(context, "api/live/save/question",request,new BaseRequestCallback(){
            @Override
            public void onSuccess(int reqType, Object result) {
                // When the server returns a non-empty string it becomes the question id; any other
                // result leaves q_id as it was, and the view is still told the send succeeded.
                if(null != result  && result instanceof  String){
                    String id = (String)result;
                    if(!TextUtils.isEmpty(id)){
                        //更新答题ID
                        questionVO.setQ_id(id);
                    }
                }
                view.sendTeachingTest(true,questionVO);
            }
            @Override
            public void onError(int resultCode, String errorString) {
                super.onError(resultCode, errorString);
                // The toast uses the helper's context field, not the context argument.
                Toast.makeText(LiveBusinessHelper.this.context, errorString, Toast.LENGTH_SHORT).show();
                view.sendTeachingTest(false,questionVO);
            }

            @Override
            public void onFinshed(int reqType, Object result) {
                super.onFinshed(reqType, result);
                ((BaseActivity)context).dismissProgressDialog();
            }
        });
    }

    /**
     * 设置用户为管理员
     */
    public void setManager(final MemberInfo memberInfo,final boolean isManager){
        // No room id is sent with the manager change, only the member's id and the flag.
        LiveOnlineVO liveOnlineVO = new LiveOnlineVO();
        liveOnlineVO.setUser_id(memberInfo.getUserId());
        liveOnlineVO.setIs_admin_tb(isManager  ? "0"  : "1" );//0设置管理员1取消管理员
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(liveOnlineVO);
        HttpUtils_2.httpPost(context, "api/live/set/student/manager",request,new BaseRequestCallback() {
            @Override
            public void onSuccess(int resultCode, Object result) {
                // The local flag on memberInfo changes only after the server accepts the change,
                // and the result goes to the set or cancel callback that matches isManager.
                if(isManager){
                    memberInfo.setIsManager(true);
                    view.setManagerResult(true,memberInfo.getUserId());
                }else{
                    memberInfo.setIsManager(false);
                    view.cancelManagerResult(true,memberInfo.getUserId());
                }
            }
            @Override
            public void onError(int resultCode, String errorString) {
                super.onError(resultCode, errorString);
                // On error the local flag is left as it was and the matching callback gets false.
                if(isManager){
                    view.setManagerResult(false,memberInfo.getUserId());
                }else{
                    view.cancelManagerResult(false,memberInfo.getUserId());
                }
            }
        });
    }

    /**
     * 禁言用户
     */
    public void setSilence(final MemberInfo memberInfo,String roomId,final boolean isSilence){
        // Unlike setManager, the room id is included in this request.
        LiveOnlineVO liveOnlineVO = new LiveOnlineVO();
        liveOnlineVO.setUser_id(memberInfo.getUserId());
        liveOnlineVO.setIs_no_speak(isSilence  ? "0"  : "1" );//0禁言1不禁言
        liveOnlineVO.setRoom_id(roomId);
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(liveOnlineVO);
        HttpUtils_2.httpPost(context, "api/live/set/student/silence",request,new BaseRequestCallback() {
            @Override
            public void onSuccess(int resultCode, Object result) {
                if(isSilence){
                    memberInfo.setIsSilence(true);
                    // The last argument is true for changes made through this method and false
                    // when dispatchAction reports the same result from a pushed command.
                    view.setSilenceResult(true,memberInfo.getUserId(),true);
                }else{
                    memberInfo.setIsSilence(false);
                    view.cancelSilenceResult(true,memberInfo.getUserId(),true);
                }
            }
            @Override
            public void onError(int resultCode, String errorString) {
                super.onError(resultCode, errorString);
                // On error the member's silence flag is unchanged and the matching callback gets
                // false.
                if(isSilence){
                    view.setSilenceResult(false,memberInfo.getUserId(),true);
                }else{
                    view.cancelSilenceResult(false,memberInfo.getUserId(),true);
                }
            }
        });
    }
}
