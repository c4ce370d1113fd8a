/*
 * Writes timestamped log lines to a file through a background thread, and can upload that file to
 * a server as a multipart POST. start() deletes any old file at the path, opens an appending
 * writer, and creates the queue and the consumer thread. e/w/i/d format a line and put it on the
 * queue, and the consumer takes lines off and writes each one. All state is static and shared
 * between callers and the consumer, and the writer is used under the class lock that the static
 * synchronized start() and stop() also hold.
 */
package com.baijiahulian.player;

import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BJFileLog {
    private final static String TAG = "BJFileLog";
    private static File file;
    private static String filePath;
    /**
     * SimpleDateFormat is not thread-safe, so produce formats under a lock on this object.
     */
    private static final SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss.S");
    /**
     * Unbounded queue that start() creates and stop() clears and sets to null; produce checks it
     * for null before offering.
     */
    private static volatile LinkedBlockingQueue<String> msgQueue;
    /**
     * The consumer loop runs only while this field refers to its own thread, so setting it to null
     * in stop() also ends that thread.
     */
    private static volatile ConsumerThread consumerThread;
    /**
     * Set true only as the last step of a start() that finished without an exception, so a failed
     * start leaves logging off while isRunning is still true.
     */
    private static volatile boolean canWrite = false;
    private static volatile BufferedWriter writer;

    private static BJFileLog sInstance;

    private BJFileLog() {
    }

    public interface OnLogFileUploadListener {
        void onLogFileUploadSuccess();

        void onLogFileUploadFailed(String errMsg);
    }

    public static BJFileLog getInstance() {
        if (sInstance == null)
            return new BJFileLog();
        else
            return sInstance;
    }

    public static String getLogFilePath() {
        return filePath;
    }

    /**
     * Takes effect on the next start(), but resetWriter and the upload also read it, so a later
     * reopen uses whatever path is set at that moment.
     */
    public static void setLogFilePath(String path) {
        BJFileLog.filePath = path;
    }

    private static volatile boolean isRunning = false;

    public static boolean isRunning() {
        return isRunning;
    }

    public static synchronized void start() {
        // isRunning is set before the try, so if setup throws, later calls return here until
        // stop() is called.
        if (isRunning)
            return;
        Log.i(TAG, "start");
        isRunning = true;

        try {
            if (TextUtils.isEmpty(filePath)) {
                Log.i(TAG, "filePath is empty string, will use default path");
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "bj_player.log";
            }
            Log.i(TAG, "set filePath=" + filePath);

            file = new File(filePath);
            // Deleting first means each session begins with an empty log, even though the writer
            // below opens in append mode.
            if (file.exists() && file.isFile()) {
                Log.i(TAG, "delete old file:" + filePath);
                file.delete();
            }
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath, true), "UTF-8"));

            msgQueue = new LinkedBlockingQueue<String>();
            consumerThread = new ConsumerThread();
            consumerThread.start();

            // Set after the queue and thread exist, so producers never enqueue before there is a
            // consumer.
            canWrite = true;
        } catch (Exception e) {
            Log.e(TAG, "init error - " + e.toString());
        }
    }

    public static synchronized void stop() {
        if (!isRunning)
            return;
        Log.i(TAG, "stop");
        isRunning = false;
        // Turned off first so producers stop enqueuing before the writer is closed and the queue
        // is dropped; lines still queued are discarded by clear().
        canWrite = false;
        file = null;
        try {
            if (writer != null)
                writer.close();
        } catch (IOException e) {
        }
        writer = null;
        if (msgQueue != null) {
            msgQueue.clear();
            msgQueue = null;
        }
        if (consumerThread != null) {
            // Nulling the field right after the signal makes the loop condition fail even if the
            // flag is not yet seen.
            consumerThread.sendExitSignal();
            consumerThread = null;
        }
    }

    public static void e(Class clz, String tag, String msg) {
        produce("E", clz, tag, msg);
    }

    public static void w(Class clz, String tag, String msg) {
        produce("W", clz, tag, msg);
    }

    public static void i(Class clz, String tag, String msg) {
        produce("I", clz, tag, msg);
    }

    public static void d(Class clz, String tag, String msg) {
        produce("D", clz, tag, msg);
    }

    private static void produce(String level, Class clz, String tag, String msg) {
        // Logging calls are silently dropped while stopped or after a failed start.
        if (!canWrite || msgQueue == null)
            return;
        try {
            String time;
            synchronized (df) {
                time = df.format(new Date());
            }
            // For example, a "W" call with tag "Net", message "slow", pid 1234, tid 1240 and a
            // class in package com.a gives "<time> 1234-1240/com.a W/Net: slow" plus a newline;
            // the package part is empty for a null class or one with no package.
            String s = String.format(Locale.CHINA, "%s %d-%d/%s %s/%s: %s\n",
                    time, Process.myPid(), Process.myTid(),
                    (clz == null || clz.getPackage() == null) ? "" : clz.getPackage().getName(),
                    level, tag, msg);
            msgQueue.offer(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the current writer, ignoring errors, and reopens filePath in append mode, which
     * recreates the file if it was removed. On failure the old, closed writer stays in the field,
     * so the next write throws and causes another reset.
     */
    private static boolean resetWriter() {
        try {
            if (writer != null)
                writer.close();
        } catch (IOException e) {
        }
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath, true), "UTF-8"));
            return true;
        } catch (Exception e) {
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException ignore) {
            }
        }
        return false;
    }

    private static class ConsumerThread extends Thread {
        /**
         * Set by sendExitSignal; the loop also ends when consumerThread no longer refers to this
         * thread.
         */
        private boolean exitSignal = false;

        @Override
        public void run() {
            long lastCheckTime = System.currentTimeMillis();
            //noinspection ConstantConditions
            while (!exitSignal && this == consumerThread) {
                try {
                    long now = System.currentTimeMillis();
                    // every 10 seconds, recreate the log file if it was removed
                    if (now - lastCheckTime > 10000) {
                        lastCheckTime = now;
                        //noinspection ConstantConditions
                        if (file != null && !file.exists()) {
                            Log.i(TAG, "found log file is not exists, will create it");
                            resetWriter();
                        }
                    }

                    String line = null;
                    try {
                        if (msgQueue != null)
                            line = msgQueue.poll(5, TimeUnit.SECONDS);
                    } catch (InterruptedException ignore) {
                    }
                    if (line == null || !canWrite)
                        continue;

                    synchronized (BJFileLog.class) {
                        // Checked again under the lock because stop() may have run between the
                        // poll and taking the lock.
                        if (!canWrite || this != consumerThread)
                            continue;
                        if (null == writer)
                            resetWriter();
                        try {
                            writer.write(line);
                            // Flushing after every line keeps the file current if the process
                            // dies, at the cost of one write per line.
                            writer.flush();
                        } catch (Exception e1) {
                            // A failed write reopens the writer, and that line is lost.
                            resetWriter();
                        }
                    }

                } catch (Exception ignore) {
                }
            }
            Log.i(TAG, "ConsumerThread exit, exitSignal=" + exitSignal + ", thread is valid=" + (this == BJFileLog.consumerThread));
        }

        public void sendExitSignal() {
            exitSignal = true;
        }
    }

    private String getMD5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            // The hex string from BigInteger drops leading zeros, so a digest starting with byte
            // 0x0a gives a string starting "a" that is shorter than 32 characters; "" is returned
            // on any error.
            return new BigInteger(1, digest.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uploads the file at the log path (the default path when none is set) to the fixed URL.
     */
    public void uploadLogFile(String appName, String appVersion, OnLogFileUploadListener listener) {
        uploadLogFile(appName, appVersion, "http://log-upload.example/upload.php",
                new File(TextUtils.isEmpty(filePath) ? Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "bj_player.log" : filePath),
                listener);
    }

    private void uploadLogFile(String appName, String appVersion, String serviceUrl,
                               final File f, final OnLogFileUploadListener listener) {
        if (f == null) {
            Log.e(TAG, "log file not found");
            return;
        }

        String ts = String.valueOf(System.currentTimeMillis());
        // The same ts is sent in clear beside the token, so the server can recompute the hash from
        // it.
        String token = getMD5("LOG_UPLOAD_SALT_PLACEHOLDER-" + ts);

        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), f);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("ts", ts)
                .addFormDataPart("token", token)
                .addFormDataPart("file", "bj-videoplayer-log-android-" + appName + "-" + appVersion + "-" + ts + ".log", body)
                .build();
        Request request = new Request.Builder()
                .url(serviceUrl)
                .post(requestBody)
                .build();

        // A new client is built for each upload, with a 10 s connect and 15 s write timeout and
        // the default read timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, so listeners
        // must switch threads before touching UI.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null)
                    listener.onLogFileUploadFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                int code = response.code();
                // The response is closed before the listener is called because only the success
                // flag and status code are reported, and a non-2xx result is reported as, for
                // example, "HTTP 500".
                response.close();
                if (listener != null) {
                    if (ok)
                        listener.onLogFileUploadSuccess();
                    else
                        listener.onLogFileUploadFailed("HTTP " + code);
                }
            }
        });

    }
}
