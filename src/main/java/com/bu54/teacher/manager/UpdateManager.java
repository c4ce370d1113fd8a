/*
 * Runs a version check against the server and turns its answer into an offer. An update is shown
 * only when the reply marks it as existing and carries a download address. Both public check
 * methods share check and differ only in whether a message is toasted. The no-update, error and
 * finishing-activity paths call end directly, and the dialog's buttons call it on click.
 */
package com.bu54.teacher.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.NewversionsRequest;
import com.bu54.teacher.net.vo.NewversionsResponse;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.view.CustomDialog;

/**
 * Asks the server (MAIN_CHECK_UPDATE) whether a newer app version exists. When one does, a
 * dialog offers it and "立即更新" opens its download address.
 */
public class UpdateManager {

    /** Told once the check is over: no update, a failed check, or the dialog closed. */
    public interface OnUpdateEndListener {
        void onUpdateEnd();
    }

    private final BaseActivity activity;
    /**
     * Optional; end() does nothing while it is null.
     */
    private OnUpdateEndListener onUpdateEndListener;

    public UpdateManager(BaseActivity activity) {
        this.activity = activity;
    }

    public void setOnUpdateEndListener(OnUpdateEndListener listener) {
        this.onUpdateEndListener = listener;
    }

    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found the version is "", and a check then sends that empty
            // version.
            return "";
        }
    }

    /** Checks quietly (no toast, not even for errors) and offers the update if there is one. */
    public UpdateManager checkUpdate() {
        check(null);
        // Returns the manager so calls can be chained.
        return this;
    }

    /** Checks and shows noUpdateMsg as a toast when the app is up to date. */
    public void checkUpdateWithToast(String noUpdateMsg) {
        check(noUpdateMsg);
    }

    /** Asks for the newest version after version ("" = the installed one); the answer goes to callback. */
    public void checkUpdate(String version, BaseRequestCallback callback) {
        NewversionsRequest request = new NewversionsRequest();
        // An empty or null version falls back to the installed versionName.
        request.setVersion(TextUtils.isEmpty(version) ? getLocalVersionName(activity) : version);
        request.setType("android");
        ZJsonRequest<NewversionsRequest> zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(request);
        HttpUtils_2.httpPost(activity, HttpUtils_2.MAIN_CHECK_UPDATE, zJsonRequest, callback);
    }

    private void check(final String noUpdateMsg) {
        checkUpdate("", new BaseRequestCallback() {
            @Override
            public void onSuccess(int code, Object result) {
                NewversionsResponse response = result instanceof NewversionsResponse ? (NewversionsResponse) result : null;
                // An offer needs exist "1" and a non-empty url; anything else, including a reply
                // of another type, counts as up to date.
                if (response != null && "1".equals(response.getExist()) && !TextUtils.isEmpty(response.getUrl())) {
                    showUpdateDialog(response);
                    return;
                }
                if (noUpdateMsg != null) {
                    Toast.makeText(activity, noUpdateMsg, Toast.LENGTH_SHORT).show();
                }
                end();
            }

            @Override
            public void onError(int code, String msg) {
                if (noUpdateMsg != null) {
                    // The base callback handles the error only for a checkUpdateWithToast check; a
                    // quiet check just ends.
                    super.onError(code, msg);
                }
                end();
            }
        });
    }

    private void showUpdateDialog(final NewversionsResponse response) {
        // A finishing activity gets no dialog, but the end listener is still told.
        if (activity.isFinishing()) {
            end();
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        // A missing version leaves the title as the bare prefix.
        builder.setTitle("发现新版本" + (response.getVersion() == null ? "" : response.getVersion()));
        // Without release notes a default question is shown.
        builder.setMessage(TextUtils.isEmpty(response.getContent()) ? "是否立即更新？" : response.getContent());
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The download address is handed to the system with ACTION_VIEW; the manager does
                // not fetch it itself.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getUrl())));
                end();
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                end();
            }
        });
        builder.create().show();
    }

    private void end() {
        if (onUpdateEndListener != null) {
            onUpdateEndListener.onUpdateEnd();
        }
    }
}
