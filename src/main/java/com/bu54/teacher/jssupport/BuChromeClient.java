/*
 * Gives a WebView native alert dialogs and a file picker. onJsAlert shows the page's message in a
 * CustomDialog when the view's context is an Activity. The openFileChooser overloads store the
 * page's callback in filePathCallback and start a chooser with request code 1. The hosting
 * activity must then forward its result to onActivityResult, which delivers the chosen Uri or null
 * and clears the callback. Opening a chooser again before a result arrives replaces the stored
 * callback.
 */
package com.bu54.teacher.jssupport;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.view.CustomDialog;

public class BuChromeClient extends WebChromeClient {

    private WebView webView;

    public BuChromeClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        Context ctx = view.getContext();
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
        	CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        	builder.setMessage(message);
        	builder.setTitle("提示");
        	builder.setPositiveButton(ctx.getString(R.string.sure),
        			new android.content.DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface arg0, int arg1) {
        					arg0.cancel();
        					arg0.dismiss();
        				}
        			});
        	builder.create().show();
        }
        // The result is cancelled at once, not when the dialog closes, so the script continues
        // without waiting; returning true keeps the WebView from showing its own alert.
        result.cancel();
        return true;
    }
    
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        filePathCallback = valueCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Activity activity = null;
        if (webView.getContext() instanceof Activity) {
        	activity = (Activity) webView.getContext();
        }
        // With a non-Activity context nothing is launched, and filePathCallback stays set until
        // the next chooser call.
        if (activity != null) {
            activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        }
    }

    /**
     * The acceptType argument is not read; this overload always asks for any MIME type, while the
     * other two ask for images.
     */
    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        filePathCallback = valueCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        Activity activity = null;
        if (webView.getContext() instanceof Activity) {
            activity = (Activity) webView.getContext();
        }
        if (activity != null) {
        	activity.startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
        }
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        filePathCallback = valueCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Activity activity = null;
        if (webView.getContext() instanceof Activity) {
            activity = (Activity) webView.getContext();
        }
        if (activity != null) {
        	activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        }
    }

    /** The hosting activity hands its onActivityResult here; the picked file, or null on cancel, goes to the page. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1 || filePathCallback == null) {
            return;
        }
        filePathCallback.onReceiveValue(data == null || resultCode != Activity.RESULT_OK ? null : data.getData());
        // Clearing it means a later result with request code 1 is ignored rather than delivered a
        // second time.
        filePathCallback = null;
    }
    
    private ValueCallback<Uri> filePathCallback;
}
