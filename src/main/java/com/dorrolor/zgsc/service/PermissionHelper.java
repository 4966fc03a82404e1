/*
 * Wraps Android runtime permission requests for one activity and reports each request code's
 * outcome to a PermissionCallback, together with an optional caller object. requestPermissions
 * answers at once when every permission is already held or the platform is below M; otherwise it
 * stores the object under the request code and asks the system. The activity must pass its
 * permission result to handleRequestResult, which reports denials first and then grants, each with
 * the stored object.
 */
package com.dorrolor.zgsc.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限管理
 */

public class PermissionHelper {
    private Activity activity;
    private PermissionCallback callback;
    /**
     * Caller objects keyed by request code. Entries are stored only for non-null objects and are
     * never removed here, so a later request with the same code overwrites the entry.
     */
    private SparseArray<Object> pendingRequests;

    public PermissionHelper(@NonNull Activity activity, @NonNull PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
        pendingRequests = new SparseArray<>();
    }

    /**
     * If any denied permission can no longer be asked for, shows one dialog, reports the denial
     * when it is confirmed or cancelled, and returns true. Otherwise it reports the denial at once
     * and returns the callback's result. Each report covers all denied permissions, not only the
     * one that triggered the dialog.
     */
    private boolean showRationaleOrRequest(final int requestCode, final String... permissions) {
        final Object object = pendingRequests.get(requestCode);
        for (final String permission : permissions) {
            // 当前权限不可请求
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                new AlertDialog.Builder(activity).setCancelable(true).setTitle("提示")
                        .setMessage("当前应用缺少对应权限")
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                callback.onPermissionsDenied(requestCode, object, permissions);
                            }
                        })
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                callback.onPermissionsDenied(requestCode, object, permissions);
                            }
                        })
                        .show();
                return true ;
            }
        }
        return callback.onPermissionsDenied(requestCode, object, permissions);
    }

    private void notifyGranted(int requestCode, String... permissions) {
        Object object = pendingRequests.get(requestCode);
        callback.onPermissionsGranted(requestCode, object, permissions);
    }

    public void handleRequestResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // permissions and grantResults are matched by index. An empty result, which the system
        // gives when the request is interrupted, produces no callback at all.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        int len = denied.size();
        // Denials are handled first; granted permissions in the same request are reported too.
        if (len > 0) {
            showRationaleOrRequest(requestCode, denied.toArray(new String[len]));
        }
        len = granted.size();
        if (len > 0) {
            notifyGranted(requestCode, granted.toArray(new String[len]));
        }
    }

    public void requestPermissions(int requestCode, Object object, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onPermissionsGranted(requestCode, object, permissions);
            return;
        }
        List<String> requestList = new ArrayList<>();
        for (String permission : permissions) {
            // Any missing permission sends the request to the system, and the full list passed in
            // is requested, including permissions already held.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                requestList.add(permission);
            }
        }
        if (requestList.isEmpty()) {
            // Nothing needs asking, so the grant is reported synchronously with the caller's
            // object.
            callback.onPermissionsGranted(requestCode, object, permissions);
        } else {
            if (object != null) pendingRequests.put(requestCode, object);
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public void requestPermissionsWithoutData(int requestCode, String... permissions) {
        requestPermissions(requestCode, null, permissions);
    }

    public interface PermissionCallback {
        <T> void onPermissionsGranted(int requestCode, T object, String... permissions);

        <T> boolean onPermissionsDenied(int requestCode, T object, String... permissions);
    }

}
