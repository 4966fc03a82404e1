/*
 * Decides whether to offer an update, downloads the package on OkHttp's background thread and
 * brings every UI step back to the main thread. start compares the versions and opens the offer
 * dialog, whose positive button calls download. download shows the progress dialog and enqueues
 * the request; save streams the body to disk while posting percentages; finish then dismisses the
 * progress dialog and either shows a failure toast or calls install. The fields progressDialog and
 * call are set in download, and the cancel listener, the progress posts and finish all read them.
 */
package app.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Offers a newer version of the app and downloads its package with OkHttp. When the server's
 * version is above the installed version code, {@link #start()} shows the update notes; a forced
 * update has no "later" button and cannot be dismissed. The download shows its progress, is saved
 * in the app's download folder and is then handed to the installer.
 */
public class UpdateDownloader {

    private static final String TAG = "UpdateDownloader";

    private final Context context;
    private final String url;
    private final double serverVersion;
    private final int localVersion;
    private final String info;
    private final boolean force;
    private final String mainVersion;
    private final String minorVersion;
    private final Activity activity;
    /**
     * Bound to the main looper so that OkHttp's background callbacks can post progress updates,
     * toasts and the installer start to the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;
    private Call call;

    public UpdateDownloader(Context context, String url, double serverVersion, int localVersion, String info,
                            boolean force, String mainVersion, String minorVersion, Activity activity) {
        // Only the application context is kept; it serves the toasts and the installer start,
        // while the dialogs use activity.
        this.context = context.getApplicationContext();
        this.url = url;
        this.serverVersion = serverVersion;
        this.localVersion = localVersion;
        this.info = info;
        this.force = force;
        this.mainVersion = mainVersion;
        this.minorVersion = minorVersion;
        this.activity = activity;
    }

    public void start() {
        // A double server version is compared to the int version code. Server 12.0 against local
        // 12 offers nothing; 12.5 or 13 against 12 opens the dialog.
        if (serverVersion <= localVersion) {
            Log.d(TAG, "installed version " + localVersion + " is current (server " + serverVersion + ")");
            return;
        }
        // A finishing activity can no longer host a dialog, so no update is offered then.
        if (activity.isFinishing()) {
            return;
        }
        // The title and the saved file name both join mainVersion and minorVersion, so "3" and "2"
        // give V3.2.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 V" + mainVersion + "." + minorVersion)
                .setMessage(info)
                .setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void download() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMax(100);
        // Only an optional update can be cancelled. Cancelling it cancels the HTTP call, which
        // OkHttp ends through onFailure, so the failure toast follows.
        progressDialog.setCancelable(!force);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (call != null) {
                    call.cancel();
                }
            }
        });
        progressDialog.show();

        // getExternalFilesDir returns null when shared storage is unavailable, so the package then
        // goes to internal storage.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // There is one file per version, and a retry of the same version overwrites it, because
        // FileOutputStream truncates.
        final File target = new File(dir, "update-" + mainVersion + "." + minorVersion + ".apk");
        call = new OkHttpClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download failed: " + url, e);
                finish(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status is turned into an IOException so that it takes the same
                    // cleanup path as a broken stream.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    save(response.body(), target);
                    finish(target);
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + url, e);
                    // The partial file is removed, and finish(null) keeps it from reaching the
                    // installer.
                    target.delete();
                    finish(null);
                } finally {
                    // Closing the response releases the connection whether saving succeeded or
                    // not.
                    response.close();
                }
            }
        });
    }

    private void save(ResponseBody body, File target) throws IOException {
        // contentLength is -1 when the server sends no length; then no progress is posted and the
        // bar stays at 0.
        long total = body.contentLength();
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // This is the percent of bytes written: 4096 of 8192 gives 50.
                    final int percent = (int) (done * 100 / total);
                    // Each buffer read posts one update, because the dialog may only be changed on
                    // the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setProgress(percent);
                        }
                    });
                }
            }
        } finally {
            // Both streams are closed even when a read or write throws, and the IOException still
            // reaches onResponse.
            out.close();
            in.close();
        }
    }

    private void finish(final File apk) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // After a cancel the dialog is already gone, so dismiss runs only while it is
                // showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A null apk marks every failure: a network error, a bad status, a write error or
                // a cancelled call.
                if (apk == null) {
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                install(apk);
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // The start comes from the application context, which has no task of its own, so Android
        // requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // Newer systems refuse file:// links and a device may have no installer.
            Log.e(TAG, "cannot start the installer", e);
            Toast.makeText(context, "已下载到 " + apk.getPath(), Toast.LENGTH_LONG).show();
        }
    }
}
