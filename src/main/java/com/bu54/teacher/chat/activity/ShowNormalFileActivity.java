/*
 * Downloads the file attached to a received chat message on a background thread, then opens it.
 * onCreate builds a name label and a horizontal progress bar, picks the target file and starts a
 * thread that runs download. download posts percentage updates to the main-thread handler. The
 * final result is posted the same way: the file is opened or a failure toast is shown, and then
 * the screen finishes. A missing body or remote URL closes the screen at once.
 */
package com.bu54.teacher.chat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.activity.BaseActivity;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a received chat file ("msgbody") with a progress bar, then opens it. */
public class ShowNormalFileActivity extends BaseActivity {

    private ProgressBar progressBar;
    /**
     * Bound to the main looper, so progress and completion posts from the worker thread touch
     * views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FileMessageBody body = getIntent().getParcelableExtra("msgbody");
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(40, 40, 40, 40);
        TextView name = new TextView(this);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        content.addView(name);
        content.addView(progressBar);
        setContentView(content);
        if (body == null || TextUtils.isEmpty(body.getRemoteUrl())) {
            finish();
            return;
        }
        name.setText(body.getFileName());
        // Uses the body's local path when it is set. Otherwise it uses the app's external files
        // directory plus only the last segment of the file name, e.g. "a/b/report.pdf" becomes
        // "report.pdf".
        final File file = new File(TextUtils.isEmpty(body.getLocalUrl())
                ? new File(getExternalFilesDir(null), new File(body.getFileName()).getName()).getPath() : body.getLocalUrl());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(body, file);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left while the download ran; in that case the file is
                        // not opened.
                        if (isFinishing()) {
                            return;
                        }
                        if (ok) {
                            FileUtils.openFile(file, ShowNormalFileActivity.this);
                        } else {
                            Toast.makeText(ShowNormalFileActivity.this, "文件下载失败", Toast.LENGTH_SHORT).show();
                        }
                        // Runs in both outcomes, so the screen closes once the download ends.
                        finish();
                    }
                });
            }
        }).start();
    }

    private boolean download(FileMessageBody body, File file) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(body.getRemoteUrl()).openConnection();
            if (!TextUtils.isEmpty(body.getSecret())) {
                // The secret is sent as a request header only when the body has one.
                conn.setRequestProperty("share-secret", body.getSecret());
            }
            // This is -1 when the server sends no length, and progress then stays at 0.
            final int total = conn.getContentLength();
            // Missing parent directories are created so the FileOutputStream can open the file.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            int done = 0;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // Long arithmetic avoids int overflow past about 21 MB; e.g. 5,000,000 of
                // 10,000,000 bytes gives 500,000,000 / 10,000,000 = 50.
                final int progress = total > 0 ? (int) (done * 100L / total) : 0;
                // One post per buffer read, each carrying its own final copy of the percentage.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });
            }
            // Closed here so that an error while flushing on close is caught and reported as a
            // failed download.
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            // The output is closed before the partial file is deleted. Any error lands here,
            // including a non-success HTTP status, which getInputStream reports by throwing.
            closeQuietly(out);
            file.delete();
            return false;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Swallows close errors so that cleanup cannot replace the download result.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
