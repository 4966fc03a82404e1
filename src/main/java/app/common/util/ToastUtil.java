package app.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts. A null or empty message shows nothing.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence msg) {
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        // The application context keeps the toast from holding the calling Activity after that
        // Activity finishes.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, CharSequence msg) {
        show(context, msg);
    }
}
