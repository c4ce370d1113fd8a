/*
 * Holds the endpoint paths, request field names and shared request code for the app's HTTP calls,
 * and runs each request on one shared thread pool. Raw-string POSTs (IsPostHostIp, reached through
 * postAndParse2 and postAndParse3) and multipart uploads (postPic) report to an IHttpCallback with
 * either an HTTP status or a local error code. Typed JSON POSTs (httpPost through connection)
 * parse the reply into a ZJsonResponse and report to a BaseRequestCallback. Plain GETs (httpGet)
 * report text to an HttpGetCallBack. A reply carrying code 5555, or 6001 on the JSON path, also
 * posts an ImageVericodeCheck message to the application so an image verification code can be
 * asked for. JSON results go through the static mHandler, while failures and GET results use
 * Activity.runOnUiThread when the context is an Activity and otherwise run on the worker thread.
 */
package com.bu54.teacher.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.ImageVericodeCheck;
import com.bu54.teacher.exception.NetErrorException;
import com.bu54.teacher.handler.IHttpCallback;
import com.bu54.teacher.interfaces.HttpGetCallBack;
import com.bu54.teacher.net.zjson.ZIJsonFactory;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.net.zjson.ZJsonResponse;
import com.bu54.teacher.util.GlobalUtils;
import com.bu54.teacher.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the endpoint table, the thread pool and the handler are shared by
 * every caller in the process.
 */
public class HttpUtils_2 {
    /**
     * Paths like these carry no host. The request methods append them to a base such as
     * SERVER_ADDRESS by plain string concatenation and add no separator. GET_LIVE_META_DATA and
     * NEW_ROOM_INFO hold the same text as LIVE_COMMIT_DATA and LIVE_COMMIT further down, so
     * editing one of a pair leaves the other unchanged.
     */
    public static final String GET_LIVE_META_DATA = "api/live/commit/live/data";
    public static final String NOTIFY_SERVER_PUSH_URL = "api/live/commit/live/pushurl";
    public static final String THIRD_BING = "/api/live/get/isuser/live/token";
    public static final String GET_ROOM_NUM = "api/live/get/roomid";
    public static final String NEW_ROOM_INFO = "api/live/commit/live";

    public static final String WEB_ADDRESS = "http://www.service.example";
    public static final String LIVE_PLAYINFO = "api/live/queryfilelubo";
    /**
     * Uses the ws scheme, unlike the http and https bases around it.
     */
    public static final  String WEB_SOCKET = "ws://www.service.example/";
    public static final String START_INFOR_LIST = "api/start/info";
    public static final String GETBJPLAYTOKEN = "api/live/get/bjy/play/token";
    public static final String SQUARE_RESET = "square/reset";
    /**
     * SQUARE_SEARCH and LIVE_HISTORY_LIST are separate constants that hold the same path.
     */
    public static final String SQUARE_SEARCH = "search/data/second";
    public static final String LIVE_HISTORY_LIST = "search/data/second";
    /**
     * Same text as FUNCTION_ARTICLE_FAVOURITE further down.
     */
    public static final String ARTICLE_FAV = "article/favourite";
    public static final String ARTICLE_COUNT = "article/count";

    public static final String EASEMOB_MSG_UPDATE = "easemob/msg/update";


    /**
     * Local result codes that IHttpCallback.httpCallback receives in place of an HTTP status. Real
     * HTTP status codes have three digits, so 2 (the request failed) and 3 (the callback threw)
     * can never clash with a status from the server or with the 5555 image-code signal.
     */
    public static final int HTTP_INIT_ERROR = 1;
    public static final int HTTP_REQUEST_ERROR = 2;
    public static final int HTTP_PARSERESPONCE_ERROR = 3;
    /**
     * Every request path compares the status line against this value. IsPostHostIp and postPic
     * also start their resultCode at it, so a request that raises nothing and returns 200 reports
     * 200.
     */
    public static final int HTTP_STATUS_OK = 200;
    /**
     * Both timeouts are in milliseconds: 15 * 1000 = 15000, which allows 15 s to open the
     * connection and 15 s without data while reading. postPic keeps this connect timeout but
     * raises its read timeout to 60 s.
     */
    public static final int HTTPCONNECTIONTIMEOUT = 15 * 1000;
    public static final int HTTPSOCKETTIMEOUT = 15 * 1000;
    /**
     * Shared executor for every request in this class. Because of the SynchronousQueue no task
     * waits in a queue: each one goes to an idle thread or to a new thread, up to 30. Threads
     * beyond the single core thread end after 5 s idle. When all 30 are busy, CallerRunsPolicy
     * runs the task on the submitting thread, so a request submitted from the main thread at that
     * moment blocks it until the network call finishes.
     */
    public static ThreadPoolExecutor mThreadPool = new ThreadPoolExecutor(1, 30,
            5, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
            new ThreadPoolExecutor.CallerRunsPolicy());



    public final static String KEY_TYPE_LECTURE_ADDRESS = "lecture_addr";
    public final static String KEY_TYPE_FAMOUS_TAG = "famous_tag";
    public final static String KEY_TYPE_LOGIN = "login";
    public final static String KEY_TYPE_SMS_REGISTER = "sms_regist";
    public final static String KEY_TYPE_TAG = "tag";
    public final static String KEY_TYPE_TEACH_RANGE_ID = "tech_range_id";

    /**
     * Request and response field names. Inside this class, fillJsonParams adds its fields under
     * literal names and postPic names its file part with KEY_FILE; the other keys are not read
     * here.
     */
    public static final String KEY_TOKEN = "token";
    public static final String KEY_PASSWORD = "pwd";
    public static final String KEY_MOBIL = "mobile";
    public static final String KEY_VERICODE = "vericode";
    public static final String KEY_TYPE = "type";
    public static final String KEY_USERID = "userid";
    public static final String KEY_CHECKINSTATUS = "checkinstatus";
    public static final String KEY_PASSWD = "passwd";
    public static final String KEY_PAYPWD = "paypwd";

    public static final String KEY_METHOD = "method";
    public static final String KEY_PARAM = "param";
    public final static String KEY_CITY_CODE = "city_id";


    public static final String KEY_PARAMS = "params";

    public static final String KEY_SUCCESS = "success";
    public static final String KEY_OK = "ok";

    public static final String KEY_DATA = "data";
    public static final String KEY_COUNT = "count";
    public static final String KEY_NAME = "name";
    public static final String KEY_COACHMODE = "coachmode";
    public static final String KEY_COACHLOCATION = "coachlocation";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_EDUCATIONCERTPICPATH= "educationcertpicpath";
    public static final String KEY_IDPICPATH = "idpicpath";
    public static final String KEY_TITLECERTPICPATH = "titlecertpicpath";
    public static final String KEY_BIRTH = "birthdate";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_PASSPWD = "passpwd";
    public static final String KEY_TEACHERCERTPICPATH = "teachercertpicpath";


    public static final String KEY_OLDPWD = "oldpwd";
    public static final String KEY_NEWPWD = "newpwd";
    public static final String KEY_NEWPAYPWD = "newpaypwd";
    public static final String KEY_PAYPASSWD = "paypasswd";

    public static final String KEY_STUDENTUSERID = "studentuserid";
    public static final String KEY_INVITECODE = "invitecode";
    public static final String KEY_CNAME = "cname";
    public static final String KEY_AREA_ID = "area_id";
    public static final String KEY_GRADE = "grade";
    public static final String KEY_SUBJECT = "subject";
    public static final String KEY_APPOINTSTATUS = "appointstatus";
    public static final String KEY_COURSESTARTDATE = "coursestartdate";
    public static final String KEY_COURSEENDDATE = "courseenddate";
    public static final String KEY_IDS = "ids";
    public static final String KEY_CLASSCOURSEINSTID = "classcourseinstid";
    public static final String KEY_YID = "yid";
    public static final String KEY_WEEK = "week";
    public static final String KEY_CLASSID = "classid";
    public static final String KEY_STUDENTID = "studentid";
    public static final String KEY_TEACHERID = "teacherid";


    public static final String KEY_STARTDT = "startdt";
    public static final String KEY_FINISHDT = "finishdt";
    public static final String KEY_ORDERID = "orderid";


    /**
     * These two are capitalised, unlike the keys around them. org.json lookups are case-sensitive,
     * so the spelling has to match the server's field names exactly.
     */
    public static final String KEY_ERRORCODE = "Error_code";
    public static final String KEY_ERRORMSG = "Error_msg";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGTITULE = "longitude";
    public static final String KEY_IS_FINISH_CLASS = "is_finish_class";

    public static final String MAIN_LOADING_IMG = "/api/onload/img";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_STATUS = "status";
    public static final String KEY_TEACHERPHONE = "teacherphone";
    public static final String KEY_VALUE = "value";

    public static final String KEY_PATH="path";

    public static final String KEY_SCREEN="screen";

    /**
     * postPic attaches the file as the form part with this name, so the receiving endpoint reads
     * the upload from a part called upfile.
     */
    public static final String KEY_FILE = "upfile";

    public static final String KEY_SYS_TYPE = "system_type";
    public static final String KEY_SYS_VER = "system_ver";
    public static final String KEY_DEVICE_NAME = "device_name";
    public static final String KEY_WIFI_MAC = "wifi_mac";

    /**
     * Same string as KEY_GENDER; either name sends the same field.
     */
    public static final String KEY_SEX = "gender";
    public static final String KEY_PROVINCE_CODE = "province_id";

    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_OUTBOUNDTELNO = "outboundtelno";


    public static final String KEY_PRICE = "price";

    public final static String KEY_PAGE = "page";
    public final static String KEY_PAGESIZE = "pagesize";

    public static final String KEY_PHONE = "phone";
    /**
     * KEY_PRIBOBILE and KEY_PRIMOBILE hold the same text.
     */
    public static final String KEY_PRIBOBILE = "primobile";
    public static final String KEY_ROLE = "role";
    public static final String KEY_VERCODE = "vercode";
    public static final String KEY_PRIMOBILE = "primobile";
    public static final String KEY_MAILBOX = "mailbox";
    public static final String KEY_USERACCOUNT = "useraccount";


    /**
     * SUCCESS has the same value as KEY_SUCCESS.
     */
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";






    /**
     * These bases are public and not final, so any code can reassign them at runtime. Each request
     * reads the current value when it builds its URL, so a change only affects requests built
     * after it.
     */
    public static String SERVER_HOST = "http://203.0.113.1//api/ubus/second/services/userinfo/url";
    /**
     * Default base for postAndParse2, and for httpPost when the host given is null or empty. Paths
     * are appended directly: SERVER_ADDRESS + FUNCTION_SIGNIN gives this base followed by
     * ubus/services/signIn.
     */
    public static String SERVER_ADDRESS = "https://www.service.example/api/";

    public static String URL_IMAGELOAD = "http://www.service.example";
    public static String WAP_ADDRESS = "http://www.service.example/wap/";
    /**
     * Host used by the five-argument postPic overload.
     */
    public static String UPLOAD_IMAGE = "https://www.service.example/api/";
    /**
     * getThumbnailRelativeAddress strips this prefix.
     */
    public static String THUMBNAIL_HOST = "http://fs.service.example";
    public static String SERVER_ADDRESS_TRS = "http://trs.api.service.example/trs-api/";
    public static String SERVER_ADDRESS_CMS = "http://cms.api.service.example/cms-api/";
    public static String H5_ADDRESS = "http://service.example/video/";


    public static final String FUNCTION_DELNODISTURBHOUR="ubus/services/userinfo/delNoDisturbHour";
    public static final String FUNCTION_EDITNODISTURBHOUR="ubus/services/userinfo/editNoDisturbHour";
    public static final String FUNCTION_SETNODISTURBHOUR="ubus/services/userinfo/setNoDisturbHour";
    public static final String FUNCTION_GETNODISTURBHOUR="ubus/services/userinfo/getNoDisturbHour";

    public static final String FUNCTION_GET_STATUS="ubus/services/userinfo/getMdrStatus";
    public static final String FUNCTION_API_USER_LIST= "api/user/list";//学生列表


    public static final String FUNCTION_REGISTER="chaifen/ubus/services/register";//注册

    public static final String FUNCTION_VERTIFY_SMSCODE="chaifen/ubus/services/verificationSMSCode";//验证短信验证码
    public static final String FUNCTION_CREATEOBTAINCODE="chaifen/ubus/services/createobtainCode/";//获取验证码
    public static final String FUNCTION_CREATEOBTAINCODE_NEW="ubus/services/createobtainCode/noteacher/";//获取验证码
    public static final String FUNCTION_SIGNIN="ubus/services/signIn";//登录
    public static final String FUNCTION_SIGNIN_NEW="chaifen/ubus/second/services/signIn";//登录
    public static final  String FUNCTION_UPLOADFILES="ubus/services/uploadFile";
    public static final String FUNCTION_SIGNOUT="ubus/services/signOut";//退出登录
    public static final String FUNCTION_SERVICES_MSG="/ubus/services/msg";//短消息
    public static final String FUNCTION_OBTAINCODE_CHAIFEN="chaifen/ubus/services/obtainCode";//更改支付密码获取验证码接口
    public static final String FUNCTION_RESET_LOGIN_PASSWORD="ubus/services/userinfo/resetLoginPwd/";//根据旧密码更改登陆密码接口
    public static final String FUNCTION_RESET_PASSWORD="ubus/services/resetLoginPassPwd";//忘记密码，更改登陆密码接口
    public static final String FUNCTION_BINDBAIDUPUSH="ubus/services/bindBaiduPush";//绑定百度账号

    public static final String FUNCTION_GETUSERBRIEF="ubus/services/userinfo/getUserBrief";
    public static final String FUNCTION_RESETPHONENUM="ubus/services/userinfo/resetPhonenum";

    public static final String FUNCTION_RESETLOGINPWD="ubus/services/userinfo/resetLoginPwd";
    public static final String FUNCTION_RESETPAYPWD="ubus/services/userinfo/resetPayPwd";
    public static final  String FUNCTION_GETUSERINFO="ubus/services/userinfo/getUserInfo";
    public static final  String FUNCTION_CONNECTDEVICE="ubus/services/connectDevices";
    public static final  String FUNCTION_CONNECTDEVICE_VERSION4="ubus/services/connectDevicesVersion4";
    public static final  String FUNCTION_PERFORMJSONREQUEST="ubus/services/PerformJsonRequest";
    public static  final  String FUNCTION_GRAB_TEACHER="api/student/help/second/grab/teacher";//抢单
    public static  final String FUNCTION_RECOMMENDED_TEACHERS="api/second/robteacher";
    public static final String   FUNCTION_PROTECTION="api/protection/certtype/list";//证件类型
    public static final String FUNCTION_REGISTERFORTEACHERROLE="ubus/services/userinfo/registerForTeacherRole";//注册老师
    public static final String FUNCTION_ASK_PHONE_REFUSE="online/refuse";//拒绝接受电话咨询
    public static final String FUNCTION_ASK_PHONE_REFUSE_XUEDOU="online/refuse/xuedou";//拒绝接受电话咨询,返学豆
    public static final String FUNCTION_COUPON_LIST="/api/user/coupon/list";//优惠券列表
    public static final String FUNCTION_COUPON_SAVE="/api/user/coupon/save";//领取优惠券
    public static final String FUNCTION_COUPON_VALLIST="/api/user/coupon/vallist";//我的优惠券
    public static final String FUNCTION_RECOMMEND_LIST="/api/recommend/list";//优惠券推荐列表
    public static final String FUNCTION_RECOMMEND_SHOWTAG="/api/recommend/showtag/";//设置优惠券推荐列表是否已经看了
    /**
     * FUNCTION_MY_ASK_PHONE_LIST and FUNCTION_GET_MOBILE_CONSULT share one path despite their
     * different comments.
     */
    public static final String FUNCTION_MY_ASK_PHONE_LIST="/get/mobile_consult";//我的电话咨询列表
    public static final String FUNCTION_GET_MOBILE_CONSULT="/get/mobile_consult";//获取老师或家长是否有咨询电话未回复
    public static final String FUNCTION_USER_CONTACT_LIST="/api/info/contact/list";//通话记录列表
    public static final String FUNCTION_USER_ADD_CONTACT="api/info/contact";//添加通话记录
    public static final String  FUNCTION_SHARE_CALLBACK="/api/coupon/share";//分享回调
    public static final String FUNCTION_SHARE_INFO="/api/share/info"; //分享说明
    public static  final String FUNCTION_WAP_ADDRESS="api/user/underconstruction";
    public static final String FUNCTION_USER_FOLLOW_LIST= "api/user/follow/list/";//关注列表
    public static final String FUNCTION_MY_TEACHER_LIST= "api/user/teacher/list/";//我学习的老师列表
    public static final String FUNCTION_MY_STUDENT_LIST= "api/user/student/list/";//我教的学生列表
    public static final String FUNCTION_RANKING_TEACHER_LIST= "api/user/ranking/teacher/list";
    public static final String FUNCTION_USER_MSG_LIST= "api/user/msg/list/";//个人消息列表
    public static final String FUNCTION_SENIOR= "api/search/senior/";//高级搜索
    public static final String FUNCTION_SEARCH= "api/search/";//搜索
    public static final String FUNCTION_META_GRADE="api/subject/grade/list/";
    public static final String FUNCTION_META_SUBJECT_TYPE="api/subject/gradetype/";
    public static final String FUNCTION_META_AREA="api/user/app/getArea/";
    public static final String FUNCTION_META_ALL_AREA="api/user/app/getAreasx/";
    public static final String FUNCTION_META_TEACHERMODEL="api/user/app/teachModelList/";
    public static final String FUNCTION_META_PROTECTION="api/user/app/protectionList/";
    public static final String FUNCTION_META_TEACHERTAG="api/teacher/tag/";
    public static final String FUNCTION_META_TEACHERLEVEL="api/user/teacher/levelList/";
    public static final String FUNCTION_META_TEACHERFEE_FAMOUSTAG="api/teacher/second/teacher/famoustag/getall/";
    public static final String FUNCTION_META_TEACHERFEE="api/teacher/fee/";
    public static final String FUNCTION_META_VERSION="api/metadata/version/";
    public static final String FUNCTION_TEACHERINDEX_BANNERS="api/teacherindex/banners/";
    public static final  String FUNCTION_USER_CALLING="api/user/app/calling/";//返铃
    public static final  String FUNCTION_CALLING="api/user/app/calling/teacher";//返铃
    public static final  String FUNCTION_CALLING_XUEDOU="api/user/app/calling/teacher/xuedou";//返铃,返学豆
    public static final String FUNCTION_USER_FOLLOWTEACHER="api/user/followTeacher/";//关注老师
    public static final String FUNCTION_USER_UNFOLLOWTEACHER="api/user/unfollowTeacher/";//取消关注老师
    /**
     * Holds the same path as FUNCTION_USER_UNFOLLOWTEACHER just above.
     */
    public static final String FUNCTION_USER_UNFOLLOW_TEACHER_LIST="api/user/unfollowTeacher/";//获取解约老师列表
    public static final String FUNCTION_STUDENT_COURSE_STATUS = "api/student/study/lists";//获取状态
    /**
     * Some paths start with a slash and others do not. The base is concatenated as it is, so a
     * leading slash stays in the final URL.
     */
    public static final  String YUYUE_LIST="/api/propose/list/version4";//查看预约列表
    public static final  String COURSECARD_STUDENT_LIST="/api/user/coursecard/student/lists";
    public static final  String COURSECARD_TEACHER_LIST="/api/user/coursecard/teacher/lists";
    public static final  String COURSE_CARD_REFUSE="/api/registrationOrders/courseCardRefuse";//拒绝咨询
    public static final  String UPDATE_YUYUE_ISCONTACT="/api/update/yuyue/iscontact";//修改预约已经接受咨询
    public static final  String GET_INFO_BY_ORDERID="/api/registrationOrders/getInfoByOrderId";
    public static final  String UPDATE_YUYUE_CONTACT="/api/update/yuyue/contact";//预约咨询后修改预约为等待回访
    public static final  String SAVE_COURSE_CARD_INFO="/api/registrationOrders/saveCourseCardInfo";//修改课卡
    public static final  String GET_USER_COURSECARD_LIST="/api/user/coursecard/list";//用户课卡列表

    public static final  String COURSECARD_SAVE_ORDER="/api/user/coursecard/saveorder/";//生成课卡订单
    /**
     * FUNCTION_WALLET_PUTORDER further down repeats this path.
     */
    public static final  String FUNCTION_USER_PAY_PUTORDER="api/user/pay/putorder/";//生成订单
    public static final  String FUNCTION_USER_PAY_PUTORDER_2="api/user/pay/addorder/";//生成订单信息
    public static final String FUCTION_PROTECTION_EDIT="api/teacher/teach/prtection/edit/";//修改老师教学场景
    public static final String FUCTION_TEACHERINFO="api/teacher/experience/infoJson/";
    public static final String FUCTION_TEACHERINFO_EDIT="api/teacher/experience/edit/";
    public static final String FUNCTION_EXPERIENCE_SAVE="api/teacher/experience/save/";//保存老师个性标签
    public static final String FUNCTION_EXPERIENCE_DELETE_NEW="api/user/experience/del/";//新删除老师个性标签
    public static final String FUNCTION_EXPERIENCE_DELETE="api/teacher/experience/del/";//删除老师个性标签
    public static final String FUNCTION_USERACCOUNT_INFO="api/teacher/second/teacher/individual/ceter/get/";
    public static final String FUNCTION_TEACHER_ADCONTENT_EDIT="api/teacher/adContent/edit";
    public static final String TEACHER_ADD_POPULARITY="api/live/update";
    public static final String FUNCTION_TEACHER_CMS_SEARCH = "search/data";
    //红包
    public static final String FUNCTION_GET_EXCEPTIONAL = "get/exceptional";
    //统计
    public static final String FUNCTION_TEACHER_STATISTICS = "api/teacher/statistics/";
    public static final String FUNCTION_UPLOADFILES_TEACHACHIEVE = "api/teacher/second/teacher/teachachieve/uploadFile";
    public static final String FUNCTION_UPLOADFILES_TEACHACHIEVE_SELECT = "api/teacher/second/teacher/teachachieveimg/byuserid";
    public static final String FUNCTION_FAMOUSE_TEACHER_LIST = "ubus/second/famouse/teacher/list";//名师成就标签
    public static final String FUNCTION_SEND_PRESENT = "api/song/gift";//打赏///赠送礼物
    public static final String FUNCTION_PRESENT_LIST = "api/live/get/present/list";//打赏///获取礼物列表

    //首页
    public static final String FUNCTION_TEACHER_HOME_RECOMMEND = "article/recommend/list";//首页课程推荐
    public static final String FUNCTION_XUEDOU_LIST="/xuedou/list";//学豆列表
    public static final String FUNCTION_XUEDOU_TOMONEY="/xuedou/tomoney";//兑换
    public static final String FUNCTION_GET_XUEDOU_LIST="api/live/get/learnbean/list";//获取学豆列表
    public static final String FUNCTION_LIVE_GET_MYPAY_LIST="api/live/get/mypay/list";//获取直播打赏列表
    public static final String FEEDBACK = "/api/info/yijian";//意见反馈

    public static final String FUNCTION_MYLIVE_DELETE="api/live/client/delete/view/history";//清空直播历史记录


    public static  final String VIDEO_SELL_SWITCH="api/live/update/sells/status";
    public static  final String LIVE_HISTORY_STATUS="api/live/change/sell/status";


    public static  final String LIVE_COMMIT="api/live/commit/live";//创建直播
    public static  final String LIVE_COMMIT_DATA="api/live/commit/live/data";
    /**
     * LIVE_COMPLAIN equals LIVE_REPORT_CONTENT, and LIVE_REPORT equals LIVE_SAVE_COMPLAIN; each
     * pair reaches one endpoint.
     */
    public static  final String LIVE_COMPLAIN="api/live/complain/content";//举报内容
    public static  final String LIVE_END_ROOM="api/live/end";//结束直播
    public static  final String LIVE_END_ROOM_SUBMIT="api/live/end/submit";//结束直播，确认收到数据

    public static  final String LIVE_END_UP_VIDEO_ID="api/live/end/video";//结束直播，确定上传的视频id
    public static  final String LIVE_YUBO_LIVE="api/live/yubo";//创建预播
    public static  final String LIVE_HEART_BEAT="api/live/heartbeat";//心跳
    public static  final String LIVE_SHARE_CONTENT="api/live/share/inlive";//分享
    public static  final String LIVE_GET_QUESTION="api/live/question/timeremaining";//获取答疑时间
    public static  final String LIVE_QUERY_QUESTION="api/live/save/quertQuestion";//发起答疑
    public static  final String LIVE_SAVE_QUESTION="api/live/save/question";//获取抢答，或随手抢答
    public static  final String LIVE_SAVE_STUDENTQUESTION="api/live/save/studentQuestion";//提问
    public static  final String LIVE_SHARE_INFOING = "api/live/get/share/infos";//教师端直播分享时接口调用
    public static  final String LIVE_USER_ADD_VIEW = "api/live/add/view";//用户观看人数近返回
    public static final String LIVE_INFO_OF_STUDENT = "api/live/info";//获取上课学生信息
    public static final String LIVE_INFO_OF_STUDENT_UPDATE = "api/live/info/update";//更新禁言时间
    public static final String LIVE_REPORT = "api/live/save/complain/content";//直播举报
    public static final String LIVE_REPORT_CONTENT = "api/live/complain/content";//举报内容

    public static final String LIVE_MANAGER_SET= "api/live/set/student/manager";//设置或取消场控
    public static final String LIVE_MANAGER_LIST= "api/live/get/student/manager/list";//场控列表
    public static final String LIVE_SILENCE_SET= "api/live/set/student/silence";//禁言|取消
    public static final String LIVE_SILENCE_LIST= "api/live/get/student/silence/list";//禁言列表
    public static final String LIVE_JUDGE_MANAGER_SILENCE= "api/live/is/student/manager/silence";//是否是场控  是否被禁言
    public static final String LIVE_STUDENT_ENDINFO= "api/live/get/student/online/endinfo";//直播结束时通知接口调用



    public static  final String GET_COURSEWARE_DETAIL_LIST="api/live/get/courseware/detai/list";//live
    public static  final String LIVE_SAVE_DATA="api/live/save/pptAndPicture";//示例课件列表 PPT、图片
    public static  final String LIVE_GET_DATA="api/live/save/queryPptAndPic";//ppt,图片 web socket
    public static  final String LIVE_HAS_EXCEPTION_LIVE_OR_YUBAO="api/live/haslive";//是否有意外直播或预播
    public static  final String LIVE_GET_BJY_SIGN="api/live/get/bjy/sign";//创建瞥见云直播房间


    public static  final String CONSULT_COMMIT="api/live/commit/consult";//提交咨询课程ID
    public static final String LIVE_UPDATE_SHOWNUM_LIST = "search/update/show_num";//老师离开直播间或直播结束时调用

    public static final String LIVE_CAN_LOOK_BY_ROOMID = "api/live/search/roomid/room";//根据房间号搜索可观看直播列表
    public static final String LIVE_CAN_LOOK_BY_ROOMID_AREAID = "api/live/search/roomid/room/areaid";//根据房间号和地区搜索可观看直播列表
    public static final String LIVE_CAN_LOOK_BY_PASSWORD = "api/live/search/pwd/room";
    public static final String LIVE_CAN_LOOK_BY_PASSWORD_AREAID = "api/live/search/pwd/room/areaid";

    public static  final String LIVE_HAVE_INPC = "api/live/client/have/live/inpc";//判断 直播电脑列表里面是否已经存在，
    public static  final String LIVE_HOST_GET_NOT_OVER_ROOM = "api/live/exception";//用户视频电脑意外断电 但是服务器没有释放房间，当用户上线时，检查用户是否有在播的房间，
    public static  final String LIVE_YUBO_ISRUN_OUT =  "api/live/room/info";
    public static final String MY_STUDENT_LIST = "api/live/get/student/teacher/info";// 获取直播端添加的学生

    public static final String FUNCTION_TEACHER_COURSE_INFO = "api/teacher/course/info/";//同年级课程详情列表
    public static final String FUNCTION_TEACHER_WALLET_ACCOUNTINFO = "api/user/pay/newaccountInfo/";//老师钱包信息
    public static final String FUNCTION_MYADRESS = "api/taddress/findListByUserId/";//地址列表
    public static final String FUNCTION_MYADRESS_DE = "api/taddress/deleteById/";//删除地址列表
    public static final String FUNCTION_MYADRESS_ADD = "api/taddress/saveObject/";//添加修改地址列表
    public static final String FUNCTION_TRUSTEESHIPPHONE = "api/user/app/trusteeshipPhone/";
    public static final String FUNCTION_TEACHER_COURSE_INFO_NEW = "api/second/teacher/course/info/";//同年级课程详情
    public static final String FUNCTION_TEACHER_COURSE_DEL_NEW = "api/second/user/schedule/del";//删除调课记录
    public static final String FUCTION_STUDENT_PROFILE_GET = "api/student/profile/seconde/get/";//学生基本信息
    public static final String FUCTION_STUDENT_PROFILE_EDIT = "api/student/profile/seconde/edit/";//学生基本信息修改
    public static final String FUNCTION_TEACHER_COURSE_PRICESPACE = "api/teacher/course/pricespace/";//老师课程价格区间
    public static final String FUNCTION_TEACHER_COURSE_SAVE = "api/teacher/course/save/";//添加课程
    public static final String FUNCTION_CONFIG_INFO = "/api/pay/iskq";//0-24H全配置
    public static final String FUNCTION_WALLET_UPMPBACK = "api/user/pay/upmpBack";//银联回掉
    public static final String FUNCTION_DEL_BANK_CARD = "api/user/pay/delcardPay/";//删除银行卡
    public static final String FUNCTION_ORDER_DETAIL_INFO = "api/second/payorder/detail";//话费明细订单详情
    public static final String FUNCTION_GET_FOLLOW_TEACHER = "api/user/getfollowTeacher/";//获取学生关注老师的信息
    public static final String FUNCTION_COPY_ORDER = "/api/user/pay/copyorder/";//复制订单
    public static final String FUNCTION_COPY_ORDER_AMOUNT = "/user/order/amount";//计算金额（原生接口）
    public static final String FUNCTION_STUDENT_COURSE_INFO = "api/student/course/info/";//课程详情列表
    public static final String FUNCTION_DELETE_ORDER = "/api/second/user/del/payorder";//删除订单
    public static final String FUNCTION_CIRCLE_PUSH = "api/live/save/focus/publish";//提交信息到服务器
    public static final String FUNCTION_ALL_ORDER_LIST = "api/user/pay/Order/list";//全部订单列表
    public static final String FUNCTION_DELETE_ORDER_LIST = "api/second/user/pay/Order/del";//删除没有回访订单
    public static final String FUNCTION_ORDER_IS_FREEZING = "/api/user/coursecard/freezingOrder";//课卡订单是否冻结
    public static final String FUNCTION_WALLET_WEIXINORDERPUSH_CZ = "/api/user/pay/wxPayRecharge/";
    public static final String FUNCTION_WALLET_UPMPORDERPUSH_CZ = "/api/user/pay/newUnPayRecharge/";
    public static final String FUNCTION_WALLET_UPMPORDERPUSH_DD = "api/user/pay/newUnPayOrder/";
    public static final String FUNCTION_USER_DEL_NOPAYORDER="api/user/pay/delOrder/";//删除订单
    public static final String FUNCTION_CHECK_USERACCOUNT = "/ubus/services/check/useraccount";//检查玩家是否实名是否存在
    public static final String FUNCTION_WALLET_ADDCARDPAY = "api/user/pay/addcardPay/";//保存银行卡信息
    public static final String FUNCTION_USER_PAY_NOPAYORDER = "api/user/pay/noPayOrder/";//待支付订单列表
    public static final String FUNCTION_UPDATE_USERACCOUNT = "/ubus/services/update/useraccount";//修复玩家身份证信息
    public static final String FUNCTION_USER_COMPLAINTEACHER = "api/user/complainteacher/";//投诉老师
    public static final String FUNCTION_WALLET_WITHDRAWPAY_INFO = "api/user/pay/withdrawPay/into";
    public static final String FUNCTION_SECND_SNATING_LIST = "api/second/user/snrating/list/";//评论
    public static final String FUNCTION_SNATING_LIST = "api/user/snrating/list/";//评论
    public static final String FUNCTION_YUYUE = "api/user/yuyue/saveorder/";//CS生成订单
    public static final String FUNCTION_YUYUE_NEW = "/api/user/yuyue/saveorder/version4/";//CS生成订单
    public static final String FUNCTION_YUYUE_INFO = "api/order/info";//CS订单详情
    public static final String FUNCTION_VIRTAIL_SAVE_ORDER = "/api/user/virtual/saveorder/";//保存虚拟订单买单信息
    public static final String FUNCTION_STUDENT_STUDY_CONFIRM = "api/student/study/add";//学生确定课程
    public static final String FUNCTION_CONFIRM_MEG= "api/user/pushmessage/update";//消息列表确认已读
    public static final String FUNCTION_WALLET_ACCOUNTINFO= "api/user/pay/accountInfo/";//老师钱包信息
    public static final String FUNCTION_WALLET_WITHDRAWPAY="api/user/pay/withdrawPay/";//提现
    public static final String REQUEST_BLACK_LIST="api/user/addremove/blacklist/";//请求黑名单列表
    public static final String YUYUE_XUKE = "/api/xuke/saveorder";//续课接口
    public static final String FUNCTION_WALLET_UPMPORDERPUSH_CZ1 = "api/user/pay/upmpOrderPushCZ/";//银联充值
    public static final String FUNCTION_WALLET_UPMPORDERPUSH_DD1 = "api/user/pay/upmpOrderPushDD/";//银联支付
    public static final String FUNCTION_WALLET_DETAILPAY = "api/user/pay/detailPay/";
    public static final String FUNCTION_WALLET_DETAILPAY_NEW = "api/userPay/detailPay/";
    public static final String YUYUE_SHANGMEN_SUCCESS = "/api/update/yuyue/success";
    public static final String FUNCTION_WALLET_SETPAYPWD = "api/user/pay/setpayPwd/";//设置支付密码
    public static final String FUNCTION_WALLET_VERIFYPAYPWD = "api/user/pay/verifypayPwd/";//验证支付密码
    public static final String FUNCTION_WALLET_WEIXIN_DD = "api/user/pay/wxPayOrder/";//微信支付
    public static final String GET_INFO_BY_USERID = "/api/registrationOrder/getInfoByUserId";
    public static final String CANCL_KE = "/api/user/complainschedule/";//老师投诉学生

    public static final String ONLINE_TEACHER_ORDER_RECORD_LIST = "get/pay/online_consult";//老师is_pay
    public static final String STUDENT_COURSECARD_DETAIL = "/api/user/coursecarditem/list";//课卡扣费详情
    public static final String ONLINE_RECORD_STATUS = "onlineRecord/consult_record/status/list";//在线文字记录状态列表
    public static final String ONLINE_RECORD_LIST = "onlineRecord/consult_record/list";
    public static final String FUNCTION_ONLINERECORD_TEACHER_PRAISE_LIST = "onlineRecord/teacher/praise/list";//在线文字老师评分列表
    public static final String FUNCTION_ONLINERECORD_PRAISE_LIST = "onlineRecord/praise/list";//在线文字学生评分列表
    public static final String FUNCTION_USER_RECORD = "/api/user/record/";//订单退款记录
    public static final String FUNCTION_TEAHCER_HOMEWORK_LIST = "api/homework/schooltime/teacher/second/list";//老师作业列表
    public static final String FUNCTION_GET_HOMEWORK_LIST = "api/homework/schooltime/second/list";//学生作业列表
    public static final String FUNCTION_TEACHER_ONLINE_STULIST = "teacher/online/stulist";//在线文字咨询 学生名字
    public static final String FUNCTION_RECOMMEND_TEACHER = "api/teacher/get/recommend/teacherinfo";//学生推荐老师
    public static final String FUNCTION_TEACHER_PROFILE_DETAIL = "api/teacher/profile/detail/filterPrivacy";//老师详情
    public static final String FUNCTION_WALLET_CARDLISTPAY = "api/user/pay/cardListPay/";
    public static final String FUNCTION_WALLET_BALANCEPAY = "api/user/pay/balancePay/";
    public static final String FUNCTION_SECOND_USER_SNRATING = "api/second/user/snrating/";//学生评分
    public static final String FUNCTION_SECOND_USER_SNRATING_DEL_IMAGE = "api/second/user/snrating/del/img";//学生删除评分图片
    public static final String FUNCTION_USER_PUSH_MESSAGE = "api/user/pushmessage/";//用户消息
    public static final String FUNCTION_WALLET_ALIPAYORDERPUSH_DD = "api/user/pay/alipayOrderPushDD/";//支付宝支付
    public static final String FUNCTION_USER_LIVE_DETAILS = "api/user/live/details/";//直播数量统计
    public static final String FUNCTION_WALLET_ALIPAYORDERPUSH_CZ = "api/user/pay/alipayOrderPushCZ/";//支付宝支付
    public static final String FUNCTION_WALLET_OFFLINEPAY = "api/user/pay/offlinePay/";
    public static final String FUNCTION_TEACHER_COURSE_COMMENT_ADD = "api/teacher/course/comment/add";
    public static final String USER_COMMENT_RANDOM_MSG = "/api/user/snrating/random/msg";
    public static final String FUNCTION_TEACHER_WORKEX_DETAIL = "api/teacher/workex/detail";//老师工作详情
    public static final String FUNCTION_TEACHER_EDUCATIONEX_DETAIL="api/teacher/educationex/detail";//老师教育详情
    /**
     * Matches BUMANYI_REASON except that BUMANYI_REASON begins with a slash.
     */
    public static final String FUNCTION_YUYUE_CONTENT = "api/update/table/content";//投诉记录

    public static final String COMMENT = "consult/praise/save";//点赞路径
    public static final String COMMENT_DATA = "consult/getpraisesettings";//点赞列表

    public static final String FUNCTION_WALLET_PUTORDER="api/user/pay/putorder/";//生成订单
    public static final String TEACHER_CHANGE_ONLINE="teacher/change/online";//修改老师在线or离
    public static final String TEACHPLAN_EDIT="teachplan/edit/updatesave";
    public static final String TEACHPLAN_GENERATE_DEFAULT="teachplan/generate/addsave";//生成默认方案
    public static final String TEACHPLAN_GENERATE_CUSTOM="teachplan/detail/custom";//生成定制方案
    public static final String TEACHPLAN_VIEW="teachplan/view";
    public static final String TEACHPLAN_HASPLAN="teachplan/order/detail";
    public static final String TEACHPLAN_SEND="teachplan/send";
    public static final String TEACHPLAN_INIT="teachplan/init";
    public static final String SEND_MAIL="teachplan/sendmail";
    public static final String RECORD_STATUS = "message/record/status";
    // 学习方案版本/年级级联
    public static final String METHOD_TEACHPLAN_BASEINFO_GRADE_LIST = "teachplan/baseinfo/grade/list";//年级级联
    // 学习方案版本/册别/年级
    public static final String METHOD_TEACHPLAN_BASEINFO_VERSION_GANGED_LIST = "teachplan/baseinfo/version/ganged/list";//版本级联
    // 学习方案版本/册别/年级
    public static final String METHOD_TEACHPLAN_BASEINFO_VOLUME_GANGED_LIST = "teachplan/baseinfo/volume/ganged/list";//册别级联
    // 学习方案版本/册别/年级/章节单元
    public static final String METHOD_TEACHPLAN_DETAIL_UNIT_GANGED_LIST = "teachplan/detail/unit/ganged/list";//单元级联
    // 学习方案版本/册别/年级/课程
    public static final String METHOD_TEACHPLAN_COURSE_GANGED_LIST = "teachplan/course/ganged/list";//课程级联
    // 学习方案级别
    public static final String STU_LAYER = "teachplan/baseinfo/level/list";//学习方案级别列表
    public static final String PLACE_ORDER_LIVE_ROOM = "get/save/live/online";//咨询直播

    public static final String ONLINE_TEACHER_RECORD_LIST = "teacher/online/list";//老师在线列表
    public static final String ONLINE_TEACHER_RECORD_GRAB = "teacher/grab/online";
    public static final String GET_MSG = "message/chat/list";//咨询拉取网路消息
    public static final String UPLOAD_MSG = "message/save/chat";//咨询保存网路消息

    public static final String LIVE_SAVE_COMPLAIN = "api/live/save/complain/content";//举报老师

    public static final String GET_CANCL_KE_STATUS = "/api/user/complainschedule/get";//学生是否可以取消课程退款

    public static final String USER_COURSECARD_MSG_STUDENT = "/api/user/coursecard/msg/student";//学生是否有课卡兑换信息或调课信息

    public static final String FUNCTION_TEACHER_DETAIL_HTML = "api/teacher/experience";//老师简介页面
    public static final String FUNCTION_TEACHER_DETAIL_HTML2 = "api/teacher/detail";//老师详情 老师简介页面

    public final static String LIVE_USER_WATCH_HISTORY="api/live/add/history";//观看直播历史
    public final static String LIVE_USER_VIRTUAL_ACCOUNT="api/live/user/virtual/account";//公共协议
    public final static String LIVE_USER_VIRTUAL_INFO="/api/live/get/virtualAccount/info";//直播获取公共协议信息
    public final static String GET_SALE="/api/tsale/getSale";//bigType 1微课 2直播


    public static final String MAIN_PAGER_COUNT="/api/get/count";//新版首页
    /**
     * 检测跟新
     */
    public static final String MAIN_CHECK_UPDATE = "/api/user/app/getNewversions/";


    public static final String MAIN_APP_PUSH = "/api/app/push/";//查看推送消息
    public static final String MAIN_APP_FUNCTION = "/api/app/func/";//查看功能权限


    public static final String MY_FOLLOW = "api/user/myfollow/userlist/";//学生或者家长我关注老师列表


    public static final String MAIN_APP_IMAGE_VERTIFYCODE="/api/imagecode/createcode";


    public final static String FUNCTION_GET_USER_INFO = "ubus/services/useraccount/getUserInfo";


    public final static String FUNCTION_GET_USERS_INFO ="ubus/services/useraccounts/getUserInfo" ;

    public static final  String THIRD_LOGIN = "/api/bind/third/login/signIn";//第三方登录
    public static final  String THIRD_LOGIN_NEW = "/api/bind/third/login/token";//第三方登录


    public static final String FUNCTION_ARTICLE_STORELIST = "article/storelist";


    /**
     * 评论列表
     */
    public final static String  ARTICLE_COMMENT_LIST="article/comment/list" ;
    public final static String  ARTICLE_COMMENT_ZAN="article/comment/praise" ;
    public final static String  ARTICLE_COMMENT_DEL="article/comment/delete" ;

    public static final String ARTICLE_COMMENT_SAVE="article/comment/save" ;

    public static final  String FUNCTION_UPCIRCLE_PICTRUE ="api/live/publish/services/uploadFile";

    public static final String FUNCTION_SAVE_TEACHERINFO_FACE2FACE = "api/teacher/save/teacherinfo/face2face";

    public static final String FUNCTION_TEACHER_HOME_INFO ="teacher/home/infocount";
    /**
     * Same path as FUNCTION_RESET_PASSWORD, so both constants address one endpoint.
     */
    public static final String FUNCTION_CHANGE_LOGIN_PASSWORD="ubus/services/resetLoginPassPwd";//修改登陆密码

    public final static  String FUNCTION_USER_SNRATING="api/user/snrating/";
    public final static  String FUNCTION_USER_SNRATING_DEL="api/user/snrating/del";
    public final static  String FUNCTION_SECOND_SNATING_DELETE="api/second/user/snrating/del/";

    public static final String ADVERTISEMENT_SAVE_ADCLICKRATE = "advertisement/save/adclickrate";
    public static final String ARTICLE_CATEGORY = "article/category";
    public static final String ARTICLE_CATEGORY_SAVE = "article/category/list/order/save";
    public static final String ARTICLE_DEL = "article/delete";
    public static final String ARTICLE_GET_ALL_CATEGORY = "article/category/list";
    public static final String ARTICLE_GET_MY_CATEGORY = "article/category/custom";
    public static final String ARTICLE_IMAGE_UPLOAD = "article/image/upload";
    public static final String ARTICLE_LIST = "article/list";
    public static final String ARTICLE_PRAISE = "article/praise";
    public static final String ARTICLE_PRAISE_CANCEL = "article/praise/cancel";
    public static final String ARTICLE_RELATED_LIST = "article/related";
    public static final String ARTICLE_SAVE = "article/save";
    public static final String ARTICLE_VIEW_CONTENT = "article/view/content";
    public static final String FUNCTION_ARTICLE_FAVOURITE = "article/favourite";
    public static final String COMMUNITY = "search/my/community";

    public static final String AUTH_ADDSAVE = "auth/xinban/addsave/auth";
    public static final String AUTH_AGENCY_ADD = "auth/add/agency";
    public static final String AUTH_AGENCY_MATCH = "auth/agency/match";
    public static final String AUTH_GOOD_LIST = "auth/good/list";
    public static final String AUTH_ISCHILD_TITLE_LIST = "auth/ischild/title/list";
    public static final String AUTH_MAJOR_LIST = "auth/major/list";
    public static final String AUTH_MAJOR_LIST_NEW = "auth/xinban/major/list";
    public static final String AUTH_RANK_GANGED_LIST = "auth/version/rank/ganged/list";
    public static final String AUTH_STATUS = "auth/status";
    public static final String AUTH_TITLE_LIST = "auth/version/title/list";
    public static final String AUTH_TITLE_LIST_NEW = "auth/xinban/title/list";

    public static final String BUMANYI_REASON = "/api/update/table/content";
    public static final String COMMENT_CARD = "consult/makesure/praise/save";
    public static final String COPY_ORDER = "api/teacher/second/get/startDateAndWeek";
    public static final String EASEMOB_MSG = "/easemob/msg/lists";
    public static final String FOLLOW_MY = "api/user/followme/userlist/";
    public static final String FUCTION_PAYORDER_INVOICES = "api/second/user/payorder/invoices";
    public static final String FUNCTION_CANCEL_ORDER = "/api/update/yuyue/status";
    public static final String FUNCTION_GET_KNOWLEDGE_LIST = "api/homework/schooltime/second/student/plan/list";
    public static final String FUNCTION_GET_SETTINGS = "init/get/settings";
    public static final String FUNCTION_GET_STUDY_INFO = "ubus/teacher/study/info";
    public static final String FUNCTION_INVOICES = "api/user/invoices/";
    public static final String FUNCTION_INVOICES_INFO = "api/user/invoices/show/";
    public static final String FUNCTION_REGISTERFORTEACHERROLE_EDIT = "/ubus/second/services/userinfo/edit";
    public static final String FUNCTION_REGISTERFORTEACHERROLE_NEW = "second/ubus/services/userinfo/registerForTeacherRole";
    public static final String FUNCTION_REGISTERFORTEACHERROLE_SAVE = "/ubus/second/services/userinfo/save";
    public static final String FUNCTION_REGISTERFORTEACHERROLE_SAVE_NOTINFO = "api/live/idcard/services/userinfo/save";
    public static final String FUNCTION_REWARD_STUDENT = "api/user/reward/student/";
    public static final String FUNCTION_SEARCH_MAP = "api/search/map";
    public static final String FUNCTION_SETVCARDINFO = "ubus/services/userinfo/setVCardInfo";
    public static final String FUNCTION_STATUS = "ubus/services/userinfo/status";
    public static final String FUNCTION_TEACHER_COURSE_COMMENT_LIST = "api/teacher/course/comment/list";
    public static final String FUNCTION_TEACHER_PROFILE_DETAIL_MYSELF = "/api/teacher/chaifen/profile/detail";
    public static final String FUNCTION_TEACHER_PROFILE_EDIT = "api/teacher/profile/edit";
    public static final String FUNCTION_TEACHER_SELFASSESSMENT_EDIT = "api/teacher/selfAssessment/edit";
    public static final String FUNCTION_TEAHCER_PLAN_LIST = "api/homework/schooltime/second/teacher/plan/list";
    public static final String FUNCTION_UPLOADFILES_NEW = "ubus/second/services/uploadFile";
    public static final String FUNCTION_WALLET_DETAIL = "/api/user/pay/detail/";
    public static final String STUDENT_COURSECARD_CONFIRM = "/api/user/coursecard/update";
    public static final String STUDENT_COURSECARD_CONFIRM_HOURS = "/api/user/coursecard/update/hours";
    public static final String STUDENT_REFUSE_REASON = "/api/save/complain";

    /**
     * WAP_DO_WEIBO and WAP_FAMOUS_TEACHER share one value, as do WAP_RACTICE_INDEX and
     * WAP_RACTICE_PUBLISH.
     */
    public static final String WAP_COMPLAIN_MY = "do/user/complain/my/";
    public static final String WAP_DO_ASK = "do/ask/list/";
    public static final String WAP_DO_UPDATE = "do/homework/updateHomework/";
    public static final String WAP_DO_WEIBO = "do/weibo/list/";
    public static final String WAP_ERROR_EXAM_LIST = "do/errorexam/getRecordList/";
    public static final String WAP_FAMOUS_TEACHER = "do/weibo/list/";
    public static final String WAP_FAVORITE_MY = "do/user/favorite/my/";
    public static final String WAP_GROW_TREE = "do/grow/tree/";
    public static final String WAP_HOMEWORK_MY = "do/user/homework/my/";
    public static final String WAP_HOMEWORK_MY_DOWN = "do/homework/parsing/";
    public static final String WAP_HOMEWORK_MY_TODO = "do/homework/doHomework/";
    public static final String WAP_HOMEWORK_TEACHER = "do/user/homework/teacher/";
    public static final String WAP_INDEX_ASSISTANT = "do/teacherindex/index";
    public static final String WAP_KNOWLEDGE_LIST = "do/knowledge/getList/";
    public static final String WAP_PK_LIST = "do/homework/pkList/";
    public static final String WAP_RACTICE_INDEX = "do/ractice/index/";
    public static final String WAP_RACTICE_PUBLISH = "do/ractice/index/";
    public static final String WAP_STUDENTPLAN_DETAIL = "do/knowledge/detail/";
    public static final String WAP_TEACHERPLAN_DETAIL = "do/teacherplan/detail/";
    public static final String WAP_TEACHERPLAN_LIST = "do/teacherplan/list/";
    public static final String WAP_TEACHERPLAN_PUBLISH = "do/teacherplan/publishPlan/";
    public static final String WAP_VIDEO_DO_STUCIRCLE_INDEX = "do/stucircle/index/";



    /**
     * POSTs data as the UTF-8 body to the absolute url on mThreadPool and reports through
     * ihandler.httpCallback(code, body), on the thread that runs the task rather than the main
     * thread. The possible reports are: the HTTP status with the body, whether 200 or another
     * status; 5555 with null after the image-code message is posted; 2 with null when sending or
     * reading failed; and 3 with null when the callback itself threw. Returns true once the task
     * is handed to the pool.
     */
    private static   boolean IsPostHostIp(final Context context,final String url,final String data,final IHttpCallback ihandler){
        try {
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // A new HttpPost and DefaultHttpClient are built for each call, so no
                    // connection or cookie state carries over from one request to the next.
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setHeader("contentType","multipart/form-data");
                    // Starts at 200, so a request that completes with status 200 keeps this value.
                    // Only a non-200 status or an exception overwrites it.
                    int resultCode = HTTP_STATUS_OK;
                    BasicHttpParams httpParameters = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParameters,
                            HTTPCONNECTIONTIMEOUT);
                    HttpConnectionParams.setSoTimeout(httpParameters,
                            HTTPSOCKETTIMEOUT);
                    DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
                    HttpResponse response;
                    String r_data = null;
                    try {
                        // StringEntity is given UTF-8 explicitly so that non-ASCII text, such as
                        // Chinese field values, arrives intact.
                        StringEntity entity = new StringEntity(data,"UTF-8");
                        httpPost.setEntity(entity); // sets the POST request as the HttpEntity

                        // Execute HTTP Post Request
                        response = httpClient.execute(httpPost);
                        response.getEntity();
                        // The body is read before the status is checked, so an error status still
                        // produces body text for the callback. No charset is passed, so
                        // EntityUtils uses the one in the response's Content-Type and falls back
                        // to ISO-8859-1 when none is declared.
                        r_data = EntityUtils.toString(response.getEntity());
                        LogUtil.d("fbb","status: "+response.getStatusLine().getStatusCode()+"====response==="+r_data);

                        if (response.getStatusLine().getStatusCode() == HTTP_STATUS_OK) {
                            LogUtil.d("request  url:"+url+" data:"+data);

                        } else {
                            // A non-200 status becomes the result code, and the body already read
                            // is still passed to the callback below.
                            resultCode=response.getStatusLine().getStatusCode();
                            httpPost.abort();
                        }
                    } catch (Exception e) {
                        // Any failure while sending or reading, such as a timeout, a refused
                        // connection or a malformed URL, ends as HTTP_REQUEST_ERROR with no body.
                        // The null check is needed because Android's Log rejects a null message.
                        resultCode = HTTP_REQUEST_ERROR;
                        if(e.getMessage()!=null){
                            Log.e("HttpUtils", e.getMessage());
                        }
                    }
                    // Both 200 and any other status enter this block; only a failed request skips
                    // it.
                    if (resultCode != HTTP_REQUEST_ERROR) {
                        //把服务器返回的数据提交给请求中
                        int callbackCode = resultCode;
                        try {
                        	// The body is parsed as JSON only to look for the image-code signal. A
                        	// body that is not a JSON object, or a code field that is not a
                        	// number, raises JSONException, which is printed and ignored so the
                        	// raw text still reaches the callback.
                        	JSONObject jsonObject  = new JSONObject(r_data);
                        	// 5555：服务器要求图片验证码
                        	if(jsonObject.has("code") && jsonObject.getInt("code")==5555){
                        		callbackCode = 5555;
                        		String base64 = jsonObject.getString("data");
                        		Message message = new Message();
                                message.what = 40001;
                                // Gives whoever handles message 40001 the image text together with
                                // this request's url, callback and original body.
                                message.obj = new ImageVericodeCheck(base64, url, ihandler, data);
                                Bu54Application.getInstance().sendGloalMessage(message);
                                // The callback still hears about the request, with code 5555 and
                                // no body. The return skips normal delivery, so the callback is
                                // not called a second time.
                                ihandler.httpCallback(5555, null);
                                return;
                        	}
                        } catch (JSONException e) {
							e.printStackTrace();
						}
                        try {
                            // Normal delivery: callbackCode equals resultCode here, so it is 200
                            // or the error status, sent with the raw body text.
                            ihandler.httpCallback(callbackCode, r_data);
                            return;
                        } catch (Exception e) {
                            // If the callback throws, the code becomes 3 and the call after this
                            // block invokes it again with null. A callback can therefore run twice
                            // for one request and has to tolerate that.
                            resultCode = HTTP_PARSERESPONCE_ERROR;
                            LogUtil.e(e.getMessage());
                        }
                    }
                    // Reached only for code 2 or 3, and the callback receives no body in either
                    // case.
                    ihandler.httpCallback(resultCode, null);

                }
            });
            // Only tells the caller that the task was accepted; the outcome arrives later through
            // ihandler.
            return true;
        } catch (Exception e) {
            Log.e(HttpUtils_2.class.getName(), e.getMessage());
            // If handing the task to the pool throws, the callback is told right away, on the
            // caller's thread, with code 2.
            ihandler.httpCallback(HTTP_REQUEST_ERROR, null);
            return false;
        }
    }

    /**
     * Returns whether any network is connected, by delegating to isNetworkAvailable.
     */
    public static boolean  checkNetWork(Context context){
        if (!isNetworkAvailable(context)) {
            return false;
        }
        return true;
    }


    /**
     * Closes nothing and returns exactly what checkNetWork returns.
     */
    public static boolean  checkNetWorkAndFinish(Context context){
        if (!isNetworkAvailable(context)) {
            return false;
        }
        return true;
    }


    /**
     * Scans every network that ConnectivityManager reports and returns true as soon as one is in
     * the CONNECTED state. A missing service or a null or empty list gives false.
     * isNetworkConnected checks only the active network, so the two can disagree, for example
     * while the device switches networks.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connect == null) {
            return false;
        }
        NetworkInfo[] info = connect.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * GETs url on mThreadPool and hands the result to processGetResult. Status 200 leads to
     * onSuccess with the body decoded as UTF-8, whatever charset the server declares. Any other
     * status, or an IOException, leads to onError. Only IOException and its subclasses are caught,
     * so an unchecked exception ends the task without any callback. Nothing is returned, so the
     * caller cannot tell whether the task was accepted.
     */
    public static void httpGet(final Context context, final String url, final HttpGetCallBack callback) {
        mThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                HttpGet httpRequest = new HttpGet(url);
                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters,
                        HTTPCONNECTIONTIMEOUT);
                HttpConnectionParams.setSoTimeout(httpParameters, HTTPSOCKETTIMEOUT);
                DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

                //执行HTTP GET 请求
                try {
                    HttpResponse httpResponse = httpclient.execute(httpRequest);
                    // The caller gets no detail about an error status: the status number and body
                    // are dropped, and onError receives the fixed text "error".
                    if (httpResponse.getStatusLine().getStatusCode() == HTTP_STATUS_OK) {
                        //解析返回的内容
                        String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");

                        LogUtil.d("fbb", "httpGet status: "+httpResponse.getStatusLine().getStatusCode()+"====response==="+strResult);
                        processGetResult(context,callback,strResult,true);
                    } else {
                        processGetResult(context,callback,"error",false);
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    processGetResult(context,callback,"error",false);
                } catch (IOException e) {
                    e.printStackTrace();
                    processGetResult(context,callback,"error",false);
                }
            }
        });
    }
    /**
     * Delivers a GET result. Nothing happens without a callback. With an Activity context the call
     * is posted to that Activity's UI thread; otherwise it runs directly on the worker thread that
     * finished the request. success selects onSuccess or onError, never both.
     */
    private static void processGetResult(Context context,final HttpGetCallBack callback,final String result,final boolean success) {
        if(callback==null){
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if(success){
                        callback.onSuccess(result);
                    }else{
                        callback.onError(result);
                    }
                }
            });

        } else {
            if(success){
                callback.onSuccess(result);
            }else{
                callback.onError(result);
            }
        }
    }

    /**
     * Relative form: url is appended to SERVER_ADDRESS, so postAndParse2(ctx, FUNCTION_SIGNIN,
     * body, cb) posts to SERVER_ADDRESS + "ubus/services/signIn". Returns whatever IsPostHostIp
     * returns, which is true when the task was handed to the pool.
     */
    public static boolean postAndParse2(Context context,String url, String params,
                                        IHttpCallback ihandler) {
        Log.d("fbb","url:"+url);
        return IsPostHostIp(context,SERVER_ADDRESS+url, params, ihandler);
    }


    /**
     * With isRelativeAddr true this behaves like the overload above. With false it posts to url
     * exactly as given, the same as postAndParse3.
     */
    public static boolean postAndParse2(Context context, String url, String params,
                                        IHttpCallback ihandler, boolean isRelativeAddr) {
        Log.d("fbb","url:"+url);
        if(isRelativeAddr){
            return IsPostHostIp(context,SERVER_ADDRESS+url, params, ihandler);
        }else{
            return IsPostHostIp(context,url, params, ihandler);
        }
    }

    /**
     * url has to be absolute already, because no base is added.
     */
    public static boolean postAndParse3(Context context,String url,String params,
                                        IHttpCallback ihandler) {
        return IsPostHostIp(context,url, params, ihandler);
    }


    /**
     * Blocking JSON exchange that runs on a pool thread. It serialises param with toJson, POSTs it
     * as UTF-8, reads the reply as UTF-8 and, for status 200, returns what
     * ZIJsonFactory.getResponseFromJson makes of it, which may be null. Any other status throws
     * NetErrorException with a server-failure message. Timeouts and other I/O errors are logged
     * and rethrown unchanged. A ConnectException becomes NetErrorException with a network-failure
     * message, which httpPost maps to the net-error code rather than the generic one.
     */
    private static ZJsonResponse connection(String url,ZJsonRequest<?> param) throws IOException {
        try {
            HttpPost httpPost;

            ZJsonResponse zJsonResponse = null;

            httpPost = new HttpPost(url);
            // toJson runs before any network traffic. An unchecked exception from it passes
            // through these catch clauses and reaches the generic Exception branch in httpPost.
            String jsonString = param.toJson();
            BasicHttpParams httpParameters = new BasicHttpParams();
            // 设置连接超时和 Socket 超时,默认15s
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    HTTPCONNECTIONTIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParameters, HTTPSOCKETTIMEOUT);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpResponse response;
            StringEntity entity = new StringEntity(jsonString, "UTF-8");
            httpPost.setEntity(entity); // sets the POST request as the HttpEntity

            // Execute HTTP Post Request
            response = httpClient.execute(httpPost);//执行请求，获得连接response
            StatusLine statusLine = response.getStatusLine();//获得请求状态。类似于http状态和响应码等。
            // Unlike IsPostHostIp, this path decodes the body as UTF-8 explicitly.
            String r_data = EntityUtils.toString(response.getEntity(),"UTF-8");
            LogUtil.d("request url:"+url+"params: "+jsonString+"\\n result: "+r_data+" statusCode: "+response.getStatusLine().getStatusCode());
            if (statusLine.getStatusCode() == HTTP_STATUS_OK) {
                //把服务器返回的数据提交给请求中
                zJsonResponse = ZIJsonFactory.getResponseFromJson(r_data);
            } else {
                // The body of a non-200 reply is logged above but is neither parsed nor returned.
                throw new NetErrorException("服务器连接失败");
            }

            return zJsonResponse;
        } catch (SocketTimeoutException e) {
            LogUtil.e(e.getMessage());
            throw  e;
        }catch (ConnectTimeoutException e) {
            LogUtil.e(e.getMessage());
            throw  e;
        }catch (ConnectException e){
            LogUtil.e(e.getMessage());
            throw new NetErrorException("网络连接失败");
        }catch (IOException e){
            LogUtil.e(e.getMessage());
            throw  e;
        }
    }

    /**
     * Shortcut that posts url relative to SERVER_ADDRESS, reading that base at call time.
     */
    public static boolean httpPost(Context context, String url, ZJsonRequest<?> zJsonRequest, BaseRequestCallback callback) {
        return httpPost(context, url, SERVER_ADDRESS, zJsonRequest, callback);
    }

    /**
     * Entry point for typed JSON requests. It first checks the active network and, if there is
     * none, reports the client net-error code to callback synchronously and returns false.
     * Otherwise it queues a task that joins host, or SERVER_ADDRESS, with url, calls connection,
     * records the server time, raises the image-code message for 5555 or 6001, and routes the
     * outcome to processResult or processException. Returns true as soon as the task is handed
     * off.
     */
    public static boolean httpPost(final Context context, final String url,final String host, final ZJsonRequest<?> zJsonRequest,final BaseRequestCallback callback)  {

        if(!isNetworkConnected(context)){
            if(callback!=null){
            	// onError and then onFinshed run on the caller's thread, without going through
            	// mHandler or the UI thread.
            	callback.onError(ClientError.neterror.getCode(),"当前网络不可用,请检查网络链接");
            	callback.onFinshed(ClientError.neterror.getCode(), "当前网络不可用,请检查网络链接");
            }
            return false;
        }
        // Nothing is checked again when the task runs, so a network that drops after the check
        // above shows up as an exception inside connection.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ZJsonResponse zJsonResponse = null;
                try {
                    String requestUrl = null;
                    // TextUtils.isEmpty treats null and "" alike, so both fall back to
                    // SERVER_ADDRESS, which is read here on the worker thread.
                    if(TextUtils.isEmpty(host)){
                        requestUrl = SERVER_ADDRESS+url;
                    }else{
                        requestUrl = host + url;
                    }
                    zJsonResponse = connection(requestUrl, zJsonRequest);//获得服务器返回数据
                    if(zJsonResponse!=null){
                        // Only a positive server time updates the application clock; otherwise the
                        // clock is left as it was.
                        if(zJsonResponse.getTime()>0){
                            Bu54Application.getInstance().setCurrentTime(zJsonResponse.getTime());
                        }
                    }
                    int code ;
                    // A null reply or a missing code counts as 0, which matches neither image-code
                    // branch. Any reply is then handled by the check at the bottom.
                    if(zJsonResponse == null || zJsonResponse.getCode() == null){
                    	code = 0;
                    }else{
                    	code = zJsonResponse.getCode();
                    }
                    // 5555 与 6001：服务器要求图片验证码
                    if(code==5555){
                    	String base64 = (String) zJsonResponse.getData();
                		Message message = new Message();
                        message.what = 40001;
                        message.obj = new ImageVericodeCheck(base64, url, callback, zJsonRequest);
                        Bu54Application.getInstance().sendGloalMessage(message);
                        processResult(host,url, zJsonRequest, zJsonResponse, callback);
                    	return;
                    }else if(code == 6001){
                        String base64 = (String) zJsonResponse.getData();
                        Message message = new Message();
                        message.what = 40002;
                        message.obj = new ImageVericodeCheck(base64, url, callback, zJsonRequest);
                        Bu54Application.getInstance().sendGloalMessage(message);
                        processResult(host,url, zJsonRequest, zJsonResponse, callback);
                        return;
                    }
                } catch (NetErrorException e) {
                	processException(ClientError.neterror.getCode(), e.getMessage(),context,callback);
                	LogUtil.e("httpNetError", e.getMessage());
                } catch (SocketTimeoutException e) {
                	processException(ClientError.nettimeout.getCode(), e.getMessage(),context,callback);
                } catch (ConnectTimeoutException e) {
                	processException(ClientError.nettimeout.getCode(), e.getMessage(),context,callback);
                } catch (IOException e) {
                	processException(ClientError.normal.getCode(), ClientError.normal.getMsg(),context,callback);
                	LogUtil.e("httpNetError", e.getMessage());
                }catch (Exception e) {
                	processException(ClientError.normal.getCode(), ClientError.normal.getMsg(),context,callback);
                }
                // Reached after a normal reply or after a caught exception. If connection returned
                // a null reply without throwing, neither processResult nor processException runs,
                // and the callback receives nothing.
                if(zJsonResponse != null){
                    processResult(host,url,zJsonRequest,zJsonResponse,callback);
                }
            }
        });
        return true;

    }
    /**
     * Looks only at the active network and returns its isAvailable flag. A null context or no
     * active network gives false. httpPost relies on this check before it queues any work.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    // 在主线程中把结果分发给回调
    private static Handler mHandler = new Handler() {
        // mHandler is created with the no-argument Handler constructor, so it is bound to the
        // Looper of the thread that initialises this class. Callbacks reach the main thread only
        // if the class is first loaded there.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ResultProcess result = (ResultProcess) msg.obj;
            // what 0 means success and what 1 means error. Any other value returns early and skips
            // onFinshed.
            if (msg.what == 0) {
                result.callback.onSuccess(result.code, result.data);
            } else if(msg.what == 1){
                result.callback.onError(result.code, (String)result.data);
            }else{
                return;
            }
            // onFinshed always follows onSuccess or onError with the same code and data, so
            // cleanup shared by both outcomes belongs there.
            result.callback.onFinshed(result.code, result.data);
        }
    };



    /**
     * Posts a parsed reply to mHandler. A code equal to PacketError.ok's code sends the data
     * object as a success (what 0). Any other code sends the server's msg text as an error (what
     * 1) and logs host, url and the request. A missing code is treated as 0 and compared the same
     * way. response must not be null; httpPost only calls this with a non-null reply. A null
     * callback drops the reply.
     */
    private static void processResult(final String host,final String url,final ZJsonRequest<?> request,final ZJsonResponse response,final BaseRequestCallback callback) {

			if (callback == null ) {
				return ;
			}
			int code = 0;
			if (response.getCode() == null) {
				code = 0;
			} else {
				code = response.getCode();
			}
			// Success depends only on the code field. connection has already required the HTTP
			// status to be 200.
			if (code == PacketError.ok.getCode()) {

				Object result = response.getData();
	            ResultProcess resultProcess = new ResultProcess(callback, code,result);
	            Message msg=new Message();
	            msg.obj = resultProcess;
	            msg.what = 0;
	            // Delivery goes through mHandler rather than runOnUiThread, so unlike
	            // processException it works the same whatever the context is.
	            mHandler.sendMessage(msg);
			} else {
				// On error the msg text is sent instead of the data object, so any data that came
				// with an error code is not delivered.
				String result = response.getMsg();
				ResultProcess resultProcess = new ResultProcess(callback, code,result);
				Message msg = new Message();
				msg.obj = resultProcess;
				msg.what = 1;
				mHandler.sendMessage(msg);// 将Message对象发送出去
				LogUtil.e("fbb","ServerError code:"+code+" result:"+resultProcess+"\nhost:"+host+"|| url:"+url+"|| param:" +request.toString());
			}
    }


	/**
	 * Carries callback, code and data across the handler in Message.obj. handleMessage casts obj
	 * back to this type, so every message sent to mHandler with what 0 or 1 has to carry one.
	 */
	public static class ResultProcess {
        public BaseRequestCallback callback;
		public Object data;
		public int code;

		/**
		 * data holds the reply's data object on success or the msg String on error, and
		 * handleMessage casts it to String for onError.
		 */
		public ResultProcess(BaseRequestCallback callback, int code, Object result) {
            this.callback = callback;
            this.code = code;
			this.data = result;
		}
	}

	/**
	 * Adds yid and the app version to the caller's JSON object in place; a null object is left
	 * alone. JSONObject.accumulate appends rather than replaces: if params already has "version"
	 * set to v, the key ends up holding the array [v, w], where w is the new value. Both calls
	 * share one try block, so a JSONException from the first one is printed and the second field
	 * is skipped.
	 */
	public static void fillJsonParams(JSONObject params) {
		if(params==null){
			return;
		}
		TelephonyManager tm = (TelephonyManager) Bu54Application.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		try {
			params.accumulate("yid", GlobalUtils.getYid());
			params.accumulate("version", GlobalUtils.getVersionCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Uploads one file plus text fields as multipart form data to host + url on mThreadPool and
     * reports through ihandler. The possible reports are: the HTTP status with the body, whether
     * 200 or another status; 2 with null when building or sending failed; and 3 with null when the
     * callback threw, in which case ihandler runs twice. If handing the task to the pool throws,
     * false is returned and ihandler is not called.
     */
    public static boolean postPic(final Context context, final String url, final String host,final Map<String,String> params,
            final String filePath,
            final IHttpCallback ihandler) {
        try {
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("request: "+url);
                    context.getSharedPreferences("ipset",Context.MODE_PRIVATE);
                    // host and url are concatenated as given. A null host produces a URL that
                    // starts with the text null, and the request then ends with code 2.
                    HttpPost httpPost = new HttpPost(host+url);
                    httpPost.setHeader("contentType","multipart/form-data");
                    int resultCode = HTTP_STATUS_OK;
                    BasicHttpParams httpParameters = new BasicHttpParams();
                    // 设置连接超时和 Socket 超时
                    HttpConnectionParams.setConnectionTimeout(httpParameters,
                            HTTPCONNECTIONTIMEOUT);
                    // The read timeout here is 60 000 ms, four times HTTPSOCKETTIMEOUT; the
                    // connect timeout stays at 15 s.
                    HttpConnectionParams.setSoTimeout(httpParameters, 60 * 1000); // 60s超时,传输超时时间  60 * 1000
                    DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
                    HttpResponse response = null;//创建请求体
                    String r_data = null;
                    try {
                        MultipartEntity reqEntity = new MultipartEntity();
                        LogUtil.d(" params: ");
                        if(params!=null && !params.isEmpty()){
                            for(Map.Entry<String, String> p:params.entrySet()){
                                LogUtil.d( p.getKey()+" : "+ p.getValue());
                                // Null, empty and whitespace-only values are left out entirely.
                                // Kept values are trimmed, so " 12 " is sent as "12", and each
                                // text part is encoded as UTF-8.
                                if(p.getValue() == null||p.getValue().trim().length()<=0){
                                    continue;
                                }
                                reqEntity.addPart(p.getKey(), new StringBody(p.getValue().trim(), Charset.forName("UTF-8")));
                                LogUtil.d( p.getKey()+" : "+ p.getValue());
                            }
                        }
                        LogUtil.d("upfile : "+filePath);
                        // The file part is added even when params is null or empty. filePath is
                        // not checked first, so any failure creating, opening or sending the file
                        // ends as code 2 through the catch below.
                        File file = new File(filePath);
                        reqEntity.addPart(KEY_FILE,new FileBody(file));
                        httpPost.setEntity(reqEntity); // sets the POST request as the HttpEntity
                        // Execute HTTP Post Request
                        response = httpClient.execute(httpPost);//执行请求，获得连接response
                        // Read before the status check, using the response's declared charset, so
                        // error statuses also pass their body on.
                        r_data = EntityUtils.toString(response.getEntity());
                        LogUtil.d("result:"+r_data);
                        // The empty 200 branch leaves resultCode at 200.
                        if (response.getStatusLine().getStatusCode() == HTTP_STATUS_OK) {
                        } else {
                            LogUtil.d("status====" + response.getStatusLine().getStatusCode() + "====response===" + response);
                            resultCode=response.getStatusLine().getStatusCode();
                            httpPost.abort();
                        }
                    } catch (Exception e) {
                        resultCode = HTTP_REQUEST_ERROR;
                        if(e.getMessage()!=null){
                            Log.e("HttpUtils", e.getMessage());
                        }
                    }
                    // Entered for 200 and for any other status; the callback receives that status
                    // together with the body text.
                    if (resultCode != HTTP_REQUEST_ERROR) {
                        //把服务器返回的数据提交给请求中
                        try {
                            response.getEntity();
                            ihandler.httpCallback(resultCode, r_data);
                        } catch (Exception e) {
                            resultCode = HTTP_PARSERESPONCE_ERROR;
                            Log.e("HttpUtils", e.getMessage());
                        }
                    }

                    // Only the two local codes reach this call. A callback that received a status
                    // and did not throw therefore runs only once.
                    if (resultCode == HTTP_REQUEST_ERROR
                            || resultCode == HTTP_PARSERESPONCE_ERROR) {
                        ihandler.httpCallback(resultCode, null);
                    }

                }
            });
            return true;
        } catch (Exception e) {
            // Unlike IsPostHostIp, this path makes no callback when the hand-off fails.
            Log.e(HttpUtils_2.class.getName(), e.getMessage());
            return false;
        }
    }
    /**
     * Uses UPLOAD_IMAGE as the host.
     */
    public static boolean postPic(final Context context,final String url,final Map<String,String> params,
            final String filePath,
            final IHttpCallback ihandler) {
    	return postPic(context, url, UPLOAD_IMAGE, params, filePath, ihandler);
    }
    /**
     * Removes every occurrence of THUMBNAIL_HOST, so THUMBNAIL_HOST + "/x/y.jpg" becomes
     * "/x/y.jpg". A URL on another host comes back unchanged, and a null argument throws
     * NullPointerException.
     */
    public static String getThumbnailRelativeAddress(String absoluteUrl){
        return  absoluteUrl.replace(THUMBNAIL_HOST,"");
    }

    /**
     * Reports a client-side failure by calling onError and then onFinshed. Without an Activity,
     * including when the context is null, both run at once on the current thread, which in
     * httpPost is the pool thread. With an Activity they are posted to its UI thread. A null
     * callback drops the failure. Replies from processResult go through mHandler instead, so a
     * callback may run on a different thread for success than for failure.
     */
    private static void processException(final int code, final String message,Context context,final BaseRequestCallback callback){
        if(callback==null){
            return ;
        }
        if(context==null || !(context instanceof Activity)){
            callback.onError(code, message);
            callback.onFinshed(code, message);
            return ;
        }
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
                callback.onFinshed(code, message);
            }
        });
    }

}
