/*
 * Decides whether a teacher may use a paid service (online consult 1, phone consult 2, live 3,
 * offline course 4) by reading the account held in GlobalCache. userAuth is the entry point. When
 * the base profile is incomplete, and auth is not 2, it sends the user to AuthBaseInfoActivity or
 * shows a prompt. Otherwise judgeService reads the service's status codes and returns true, starts
 * a follow-up activity, or shows one of three dialogs. The open-service dialog can submit an
 * authentication request, after which requestTeacher reloads the teacher detail into the cache and
 * notifies CertificationMenuActivity.mAuthCallBack. thirdBind is a separate check of the live
 * token that falls back to phone verification.
 */
package com.bu54.teacher.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.bu54.teacher.activity.AskPhonePriceActivity;
import com.bu54.teacher.activity.AttachPicActivity;
import com.bu54.teacher.activity.AuthBaseInfoActivity;
import com.bu54.teacher.activity.AuthCourseOffelineActivity;
import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.CertificationMenuActivity;
import com.bu54.teacher.activity.GetPhoneVertifyCodeActivity;
import com.bu54.teacher.activity.TeacherInfoPerfectActivity;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.AuthServiceVO;
import com.bu54.teacher.net.vo.AuthenticationVO;
import com.bu54.teacher.net.vo.DetailRequest;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.view.CustomDialog;
import com.umeng.analytics.MobclickAgent;

public class AuthUtils {

    /**
     * Intent extra key that carries one of the SERVICETYPE_* values to the started activities.
     * AuthBaseInfoActivity receives the type under "service_type" instead.
     */
    public static final String EXTRA_TYPE = "auth_type";
    /**
     * Types 1 to 3 are judged by their own AuthServiceVO on TeacherDetail. Type 4 is judged by
     * TeacherDetail.getStatus().
     */
    public static final int SERVICETYPE_ASKONLINE = 1;
    public static final int SERVICETYPE_ASKPHONE = 2;
    public static final int SERVICETYPE_LIVE = 3;
    public static final int SERVICETYPE_COURSEOFFLINE = 4;

    /**
     * Each field holds the most recently shown dialog of its kind. Showing another one overwrites
     * the reference, and any dismissal sets it back to null.
     */
    public static CustomDialog mDialogAuth;
    public static CustomDialog mDialogRenzhenging;
    public static CustomDialog mDialogOpenService;
    /**
     * Request code used when a BaseActivity starts AuthBaseInfoActivity for a result, so that
     * activity's onActivityResult can recognise the return.
     */
    public static final int AUTHINFO_REQUESTCODE = 20000;
    public static final int AUTHINFO_LOGIN = 20001;

    /**
     * True only when a cached account exists, it has a TeacherDetail, and isFull is exactly "1". A
     * missing account or detail, and any other value, count as incomplete.
     */
    private static boolean authInfoIsFull() {
        Account account = GlobalCache.getInstance().getAccount();
        if (null != account) {
            TeacherDetail teacherDetail = account.getTeacherDetail();
            if (null != teacherDetail && "1".equals(teacherDetail.getIsFull()))
                return true;
        }

        return false;
    }

    /**
     * Returns true only when the cached detail exists and teacher_type is neither "1" nor "2".
     * Those two types get a one-button notice dialog and false. A missing account or detail shows
     * the network toast and also returns false.
     */
    public static boolean isTeacher(Context context) {
        Account acc = GlobalCache.getInstance().getAccount();
        if (acc != null) {
            TeacherDetail detail = acc.getTeacherDetail();
            if (detail != null) {
                if ("1".equals(detail.getTeacher_type()) || "2".equals(detail.getTeacher_type())) {
                    CustomDialog dialog = new CustomDialog.Builder(
                            context).setTitle("提示", true)
                            .setMessage("您目前是机构/公益账号，暂不支持开通该功能")
                            .setPositiveButton("知道了",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).create();
                    // This dialog stays local and is not stored in any static field, so
                    // coloseAllDialog cannot reach it.
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    return false;
                }

                return true;
            } else {
                ToastUtils.show(context, "网络异常");
            }
        } else {
            ToastUtils.show(context, "网络异常");
        }

        return false;
    }

    /**
     * Each reference is dismissed and cleared only while its dialog is showing. A reference whose
     * dialog is already hidden is left untouched here, though its dismiss listener normally
     * cleared it already.
     */
    public static void coloseAllDialog() {
        if (mDialogAuth != null && mDialogAuth.isShowing()) {
            mDialogAuth.dismiss();
            mDialogAuth = null;
        }

        if (mDialogRenzhenging != null && mDialogRenzhenging.isShowing()) {
            mDialogRenzhenging.dismiss();
            mDialogRenzhenging = null;
        }

        if (mDialogOpenService != null && mDialogOpenService.isShowing()) {
            mDialogOpenService.dismiss();
            mDialogOpenService = null;
        }
    }

    /**
     * 任意身份，如果是已经认证有成功和认证中的认证项，返回true
     *
     * @param teacherDetail
     * @return
     */
    public static boolean isHaveSuccessAndIngAuth(TeacherDetail teacherDetail) {
        // Checks run in order and the first match returns true. Overall status "-1" or "01" wins
        // first, then phone, online and live in turn. Example: status "00", phone "1", online "3"
        // returns true at the online check.
        boolean haveSuccessAuth = false;
        if (teacherDetail != null) {
            String status = teacherDetail.getStatus();
            if (status.equals("-1"))
                return true;
            if (status.equals("01")) {// 01:已认证
                return true;
            }
            String dhAuthStatus = teacherDetail.getDhAuthStatus().getAuth_status();// 电话咨询认证状态
            // 认证状态，2认证中，3认证通过
            if (!TextUtils.isEmpty(dhAuthStatus)
                    && ("23").contains(dhAuthStatus)) {
                return true;
            }
            String zxAuthStatus = teacherDetail.getZxAuthStatus()
                    .getAuth_status();
            if (!TextUtils.isEmpty(zxAuthStatus)
                    && ("23").contains(zxAuthStatus)) {
                return true;
            }

            String liveAuthStatus = teacherDetail.getLiveAuthStatus()
                    .getAuth_status();
            if (!TextUtils.isEmpty(liveAuthStatus)
                    && ("23").contains(liveAuthStatus)) {

                return true;
            }
        }
        return haveSuccessAuth;
    }

    /**
     * auth follows the userAuth javadoc: 0 navigates directly, 1 shows a dialog, 2 skips the
     * base-info gate and also lets an in-review state through. Returns true only when the service
     * may be used now. Every branch that shows a dialog or starts an activity returns false.
     */
    private static boolean judgeService(Context context, int authType, int auth) {
        Account account = GlobalCache.getInstance().getAccount();
        if (null != account) {
            TeacherDetail teacherDetail = account.getTeacherDetail();
            if (null != teacherDetail) {
                if (SERVICETYPE_ASKONLINE == authType
                        || SERVICETYPE_ASKPHONE == authType
                        || SERVICETYPE_LIVE == authType) {

                    // Selects the status object of the requested service. The sibling services are
                    // read further down only when this one is not yet open.
                    AuthServiceVO asvo = null;
                    if (SERVICETYPE_ASKONLINE == authType) {
                        asvo = teacherDetail.getZxAuthStatus();
                    } else if (SERVICETYPE_ASKPHONE == authType) {
                        asvo = teacherDetail.getDhAuthStatus();
                    } else if (SERVICETYPE_LIVE == authType) {
                        asvo = teacherDetail.getLiveAuthStatus();
                    }

                    // Null, empty, "1" or "4" all count as "not opened yet". What happens next
                    // depends on whether a sibling service is already "2" or "3".
                    if (asvo == null
                            || TextUtils.isEmpty(asvo.getAuth_status())
                            || "1".equalsIgnoreCase(asvo.getAuth_status())
                            || "4".equalsIgnoreCase(asvo.getAuth_status())) {
                        // 该服务尚未开通，根据其它服务的认证状态决定去向
                        if (authType == SERVICETYPE_ASKONLINE) {
                            AuthServiceVO dhasvo = null;
                            dhasvo = teacherDetail.getDhAuthStatus();
                            AuthServiceVO livesvo = null;
                            livesvo = teacherDetail.getLiveAuthStatus();
                            // Online consult: when neither phone nor live is in review or passed,
                            // the teacher starts from TeacherInfoPerfectActivity. If either
                            // sibling is, control falls through to showOpenServiceDialog.
                            if (!"2".equalsIgnoreCase(dhasvo.getAuth_status())
                                    && !"3".equalsIgnoreCase(dhasvo
                                    .getAuth_status())
                                    && !"2".equalsIgnoreCase(livesvo
                                    .getAuth_status())
                                    && !"3".equalsIgnoreCase(livesvo
                                    .getAuth_status())) {

                                if (auth == 1) {
                                    showAuthDialog(context, authType,
                                            TeacherInfoPerfectActivity.class);
                                } else {
                                    Intent intent = new Intent(context,
                                            TeacherInfoPerfectActivity.class);
                                    intent.putExtra(EXTRA_TYPE, authType);
                                    context.startActivity(intent);
                                }

                                return false;
                            }
                        } else if (authType == SERVICETYPE_ASKPHONE) {
                            AuthServiceVO zxasvo = null;
                            zxasvo = teacherDetail.getZxAuthStatus();
                            AuthServiceVO livesvo = null;
                            livesvo = teacherDetail.getLiveAuthStatus();
                            // Phone consult reverses the test. Every branch here returns, so phone
                            // never reaches showOpenServiceDialog. Example: phone "1", online "3",
                            // is_tech_cert "1", auth 0 opens AskPhonePriceActivity and returns
                            // false.
                            if ("2".equalsIgnoreCase(zxasvo.getAuth_status())
                                    || "3".equalsIgnoreCase(zxasvo
                                    .getAuth_status())
                                    || "2".equalsIgnoreCase(livesvo
                                    .getAuth_status())
                                    || "3".equalsIgnoreCase(livesvo
                                    .getAuth_status())) {
                                if (auth != 1) {
                                    // In direct mode a teacher whose certificate flag is "1" goes
                                    // straight to pricing. Anyone else must first upload pictures
                                    // in AttachPicActivity.
                                    if (teacherDetail == null
                                            || ("1".equalsIgnoreCase(teacherDetail
                                            .getIs_tech_cert()))) {
                                        context.startActivity(
                                                new Intent(context,
                                                        AskPhonePriceActivity.class)
                                                        .putExtra(
                                                                EXTRA_TYPE,
                                                                authType));
                                        return false;
                                    }
                                    Intent intent = new Intent(context,
                                            AttachPicActivity.class);
                                    intent.putExtra(EXTRA_TYPE, authType);
                                    context.startActivity(intent);
                                    return false;
                                } else {
                                    // In dialog mode the target is AskPhonePriceActivity.
                                    // showAuthDialog performs its own certificate check when
                                    // clicked and may go to AttachPicActivity instead.
                                    showAuthDialog(context, authType,
                                            AskPhonePriceActivity.class);
                                    return false;
                                }
                            } else {
                                if (auth == 1) {
                                    showAuthDialog(context, authType,
                                            TeacherInfoPerfectActivity.class);
                                } else {
                                    Intent intent = new Intent(context,
                                            TeacherInfoPerfectActivity.class);
                                    intent.putExtra(EXTRA_TYPE, authType);
                                    context.startActivity(intent);
                                }

                                return false;
                            }
                        } else if (authType == SERVICETYPE_LIVE) {
                            AuthServiceVO zxasvo = null;
                            zxasvo = teacherDetail.getZxAuthStatus();
                            AuthServiceVO dhasvo = null;
                            dhasvo = teacherDetail.getDhAuthStatus();
                            // Live follows the same rule as online consult, with online and phone
                            // as its siblings.
                            if (!"2".equalsIgnoreCase(zxasvo.getAuth_status())
                                    && !"3".equalsIgnoreCase(zxasvo
                                    .getAuth_status())
                                    && !"2".equalsIgnoreCase(dhasvo
                                    .getAuth_status())
                                    && !"3".equalsIgnoreCase(dhasvo
                                    .getAuth_status())) {
                                if (auth == 1) {
                                    showAuthDialog(context, authType,
                                            TeacherInfoPerfectActivity.class);
                                } else {
                                    Intent intent = new Intent(context,
                                            TeacherInfoPerfectActivity.class);
                                    intent.putExtra(EXTRA_TYPE, authType);
                                    context.startActivity(intent);
                                }

                                return false;
                            }

                        }
                        // 其它服务已在认证中或已通过
                        showOpenServiceDialog(context, authType);
                        return false;

                    } else if ("2".equalsIgnoreCase(asvo.getAuth_status()) && auth != 2) {
                        showRenhengingDialog(context);
                        return false;
                    }
                    return true;
                } else if (SERVICETYPE_COURSEOFFLINE == authType) {
                    // Offline course uses the overall status. Empty, "00" or "02" open
                    // AuthCourseOffelineActivity and return false. "-1" shows the review dialog
                    // unless auth is 2. Any other value, such as "01", returns true.
                    String status = teacherDetail.getStatus();
                    if (!TextUtils.isEmpty(status) && !"00".equalsIgnoreCase(status) && !"02".equalsIgnoreCase(status)) {
                        if ("-1".equalsIgnoreCase(status) && auth != 2) {
                            showRenhengingDialog(context);
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        context.startActivity(new Intent(context, AuthCourseOffelineActivity.class));
                    }
                    return false;
                }
            }
        }

        // Also reached when there is no cached account or detail, or when authType is outside 1 to
        // 4.
        return false;
    }

    /**
     * Shows the progress dialog first. onError or an answer other than "success" dismisses it,
     * and on success requestTeacher's onFinshed does.
     */
    private static void postAuthInfo(final Context context, final int authType) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgressDialog();
        }
        // The request body carries only the service type. The server works out the rest from the
        // session.
        AuthenticationVO vo = new AuthenticationVO();
        vo.setAuthTypeId(authType);
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(vo);
        BaseRequestCallback callback = new BaseRequestCallback() {
            @Override
            public void onSuccess(int resultCode, Object data) {
                // Only the exact reply "success", ignoring case, counts as accepted. Any other
                // payload just closes the progress dialog.
                if (data != null && data instanceof String && "success".equalsIgnoreCase((String) data)) {
                    String ins = "提交成功，等待验证";
                    Account account = GlobalCache.getInstance().getAccount();
                    if (null != account) {
                        TeacherDetail teacherDetail = account.getTeacherDetail();
                        if (null != teacherDetail) {
                            // The toast wording is chosen from the detail cached before the
                            // refresh. For live, an online or phone status of "3" makes it report
                            // success. Otherwise it says the request was submitted and is awaiting
                            // verification. Online checks live and phone the same way.
                            if (authType == AuthUtils.SERVICETYPE_LIVE) {
                                AuthServiceVO zxasvo = teacherDetail.getZxAuthStatus();
                                AuthServiceVO dhasvo = teacherDetail.getDhAuthStatus();
                                if ("3".equalsIgnoreCase(zxasvo.getAuth_status()) || "3".equalsIgnoreCase(dhasvo.getAuth_status())) {
                                    ins = "认证成功";
                                }
                            } else if (authType == AuthUtils.SERVICETYPE_ASKONLINE) {
                                AuthServiceVO livesvo = teacherDetail.getLiveAuthStatus();
                                AuthServiceVO dhasvo = teacherDetail.getDhAuthStatus();
                                if ("3".equalsIgnoreCase(livesvo.getAuth_status()) || "3".equalsIgnoreCase(dhasvo.getAuth_status())) {
                                    ins = "认证成功";
                                }
                            }
                        }
                    }
                    Toast.makeText(context, ins, Toast.LENGTH_LONG).show();
                    // Reloads the teacher detail so the next userAuth call sees the new status.
                    // The progress dialog stays open until that request finishes.
                    requestTeacher(context);
                } else if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgressDialog();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgressDialog();
                }
            }
        };
        // Sent to the CMS server address, unlike the detail request below, which uses the default
        // host.
        HttpUtils_2.httpPost(context, "auth/xinban/addsave/auth", HttpUtils_2.SERVER_ADDRESS_CMS, request,
                callback);
    }

    /**
     * A missing account or a userId of 0 ends early. The progress dialog must be closed here
     * because no request will be made to close it.
     */
    private static void requestTeacher(final Context context) {
        Account mAccount = GlobalCache.getInstance().getAccount();
        if (mAccount == null || mAccount.getUserId() == 0) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).dismissProgressDialog();
            }
            return;
        }

        DetailRequest detailRequest = new DetailRequest();
        detailRequest.setUserId(String.valueOf(mAccount.getUserId()));
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(detailRequest);
        BaseRequestCallback callback = new BaseRequestCallback() {

            // Closes the progress dialog that postAuthInfo opened.
            @Override
            public void onFinshed(int resutCode, Object data) {
                super.onFinshed(resutCode, data);
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgressDialog();
                }
            }

            @Override
            public void onSuccess(int resultCode, Object data) {

                if (data != null && data instanceof TeacherDetail) {
                    TeacherDetail detail = (TeacherDetail) data;
                    if (detail != null) {
                        // Replaces the cached detail so that later calls to authInfoIsFull,
                        // judgeService and the dialogs read the fresh statuses. Then it notifies
                        // the certification menu if a callback is registered.
                        GlobalCache.getInstance().getAccount()
                                .setTeacherDetail(detail);
                        if (null != CertificationMenuActivity.mAuthCallBack) {
                            CertificationMenuActivity.mAuthCallBack.success();
                        }
                    }
                }
            }
        };

        HttpUtils_2.httpPost(context, "/api/teacher/chaifen/profile/detail", request,
                callback);
    }


    /**
     * Used by userAuth when the base profile is incomplete, so no target activity is given.
     */
    private static void showAuthDialog(Context context, int authType) {
        showAuthDialog(context, authType, null);
    }

    /**
     * The message names the service for types 1 to 3. Type 4 gets the generic sentence with no
     * service name. The button routes according to the profile state at the moment of the click.
     */
    private static void showAuthDialog(final Context context, final int serviceType,
                                       final Class targetClass) {
        String ins = "小狮发现您还没有完成";
        if (serviceType == SERVICETYPE_ASKONLINE) {
            ins = ins + "在线咨询";
        } else if (serviceType == SERVICETYPE_ASKPHONE) {
            ins = ins + "电话咨询";
        } else if (serviceType == SERVICETYPE_LIVE) {
            ins = ins + "直播";
        }

        ins = ins + "认证哟，认证完再试试吧！";
        mDialogAuth = new CustomDialog.Builder(context).setTitle("提示", true)
                .setMessage(ins).setPositiveButton("我要认证",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                MobclickAgent.onEvent(context, "shifourenzhengceng_lijirenzheng_click");
                                Intent intent;
                                // Completeness is checked again at click time rather than when the
                                // dialog is built, because the profile can change while the dialog
                                // is open.
                                if (!authInfoIsFull()) {
                                    intent = new Intent(context,
                                            AuthBaseInfoActivity.class);
                                    intent.putExtra("service_type",
                                            serviceType);
                                    if (context instanceof BaseActivity) {
                                        ((BaseActivity) context)
                                                .startActivityForResult(intent,
                                                        AUTHINFO_REQUESTCODE);
                                    } else {
                                        context.startActivity(intent);
                                    }
                                } else {
                                    Account account = GlobalCache.getInstance().getAccount();
                                    // 只有电话咨询，才需要考虑教师资格证
                                    if (null != account && targetClass == AskPhonePriceActivity.class) {
                                        TeacherDetail teacherDetail = account.getTeacherDetail();
                                        if (teacherDetail != null
                                                && (!"1".equalsIgnoreCase(teacherDetail
                                                .getIs_tech_cert()))) {
                                            Intent attachIntent = new Intent(context,
                                                    AttachPicActivity.class);
                                            attachIntent.putExtra(EXTRA_TYPE, serviceType);
                                            context.startActivity(attachIntent);
                                            // The early return skips the shared dismiss block at
                                            // the end, so this branch must dismiss the dialog and
                                            // clear the reference itself.
                                            if (dialog != null) {
                                                dialog.dismiss();
                                                mDialogAuth = null;
                                            }
                                            return;
                                        }
                                    }
                                    intent = new Intent(context,
                                            targetClass);
                                    intent.putExtra(AuthUtils.EXTRA_TYPE,
                                            serviceType);
                                    context.startActivity(intent);
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                    mDialogAuth = null;
                                }
                            }
                        }).create();
        mDialogAuth.setCanceledOnTouchOutside(true);
        mDialogAuth.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check means a dismissal of an older, replaced dialog does not clear
                // the reference to the newer one.
                if (mDialogAuth == dialog) {
                    mDialogAuth = null;
                }
            }
        });
        mDialogAuth.show();

    }

    /**
     * Shown when another service is already in review or passed. A teacher whose certificate flag
     * is "1" can submit the request directly through postAuthInfo. Anyone else is sent to
     * AttachPicActivity first.
     */
    private static void showOpenServiceDialog(final Context context, final int serviceType) {
        String ins = "小狮发现您还没有完成";
        if (serviceType == SERVICETYPE_ASKONLINE) {
            ins = ins + "在线咨询";
        } else if (serviceType == SERVICETYPE_ASKPHONE) {
            ins = ins + "电话咨询";
        } else if (serviceType == SERVICETYPE_LIVE) {
            ins = ins + "直播";
        }
        ins = ins + "认证哟，认证完再试试吧！";
        mDialogOpenService = new CustomDialog.Builder(context).setTitle("提示", true)
                .setMessage(ins).setPositiveButton("我要认证",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                MobclickAgent.onEvent(context, "shifourenzhengceng_lijirenzheng_click");

                                Account account = GlobalCache.getInstance().getAccount();
                                if (null != account) {
                                    TeacherDetail teacherDetail = account.getTeacherDetail();
                                    if (teacherDetail != null
                                            && ("1".equalsIgnoreCase(teacherDetail
                                            .getIs_tech_cert()))) {
                                        // The dialog is dismissed right after the request starts,
                                        // while postAuthInfo's progress dialog keeps running.
                                        postAuthInfo(context, serviceType);
                                        if (dialog != null) {
                                            dialog.dismiss();
                                            mDialogOpenService = null;
                                        }
                                        return;
                                    }
                                }
                                Intent intent = new Intent(context,
                                        AttachPicActivity.class);
                                intent.putExtra(EXTRA_TYPE, serviceType);
                                context.startActivity(intent);

                                if (dialog != null) {
                                    dialog.dismiss();
                                    mDialogOpenService = null;
                                }
                            }
                        }).create();
        mDialogOpenService.setCanceledOnTouchOutside(true);
        mDialogOpenService.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // As with the other dialogs, the reference is cleared only if it still points to
                // this dialog.
                if (mDialogOpenService == dialog) {
                    mDialogOpenService = null;
                }
            }
        });
        mDialogOpenService.show();

    }

    /**
     * An information-only dialog. Its button just dismisses it and clears the reference.
     */
    private static void showRenhengingDialog(Context context) {
        mDialogRenzhenging = new CustomDialog.Builder(context).setTitle("提示", true)
                .setMessage("小狮正努力为您进行认证审核，不要着急哟！")
                .setPositiveButton("我再等等",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                    mDialogRenzhenging = null;
                                }
                            }
                        }).create();
        mDialogRenzhenging.setCanceledOnTouchOutside(true);
        mDialogRenzhenging.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDialogRenzhenging == dialog) {
                    mDialogRenzhenging = null;
                }
            }
        });

        mDialogRenzhenging.show();
    }

    /**
     * Shows progress and asks the live server whether the user already has a live token. The
     * caller's callback receives onSuccess only when the reply is the string "1". Any other reply
     * starts GetPhoneVertifyCodeActivity for a result with code 10001, passing along the cached
     * token.
     */
    public static void thirdBind(final BaseActivity activity, final BaseRequestCallback callback) {
        activity.showProgressDialog();
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setObjId("String");
        HttpUtils_2.httpPost(activity, "/api/live/get/isuser/live/token", zJsonRequest,
                new BaseRequestCallback() {
                    @Override
                    public void onSuccess(int resultCode, Object data) {
                        if (data != null && data instanceof String && "1".equalsIgnoreCase((String) data)) {
                            callback.onSuccess(resultCode, data);
                        } else {
                            Intent intent = new Intent(activity, GetPhoneVertifyCodeActivity.class);
                            String token = GlobalCache.getInstance().getToken();
                            intent.putExtra("token", token);
                            activity.startActivityForResult(intent, 10001);
                        }
                    }

                    @Override
                    public void onFinshed(int resutCode, Object data) {
                        // The progress dialog is dismissed here, so both the success path and the
                        // verification path close it.
                        super.onFinshed(resutCode, data);
                        activity.dismissProgressDialog();
                    }
                });
    }

    public static boolean userAuth(Context context) {
        // A tag of -1 matches no service type. With a complete profile this returns false and does
        // nothing. With an incomplete one it opens AuthBaseInfoActivity with service_type -1.
        return userAuth(context, -1);
    }

    public static boolean userAuth(Context context, int authTag) {
        // Defaults to mode 0, which navigates directly instead of showing a prompt.
        return userAuth(context, authTag, 0);
    }

    /**
     * @param context
     * @param auth    0：直接跳转；1：弹窗提示；2：不检查基本资料是否完整
     * @return
     */
    public static boolean userAuth(Context context, int authTag, int auth) {
        // Mode 2 skips the completeness gate. Example: incomplete profile, auth 2, authTag 3 still
        // goes to judgeService.
        if (authInfoIsFull() || auth == 2) {
            if (AuthUtils.SERVICETYPE_LIVE == authTag
                    || AuthUtils.SERVICETYPE_ASKPHONE == authTag
                    || AuthUtils.SERVICETYPE_ASKONLINE == authTag
                    || AuthUtils.SERVICETYPE_COURSEOFFLINE == authTag) {
                return judgeService(context, authTag, auth);
            }
        } else {
            // Prompt mode shows the auth dialog with no target class and leaves navigation to the
            // user's click.
            if (auth == 1) {
                showAuthDialog(context, authTag);
                return false;
            }
            // Direct mode opens the base-info form, using a result request when the context is a
            // BaseActivity so it can react when the form closes.
            Intent intent = new Intent(context, AuthBaseInfoActivity.class);
            intent.putExtra("service_type", authTag);
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).startActivityForResult(intent, AUTHINFO_REQUESTCODE);
            } else {
                context.startActivity(intent);
            }
        }

        // Also returned when the profile is complete but authTag is not one of the four service
        // types.
        return false;
    }
}
