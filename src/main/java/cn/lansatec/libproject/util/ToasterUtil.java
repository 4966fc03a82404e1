package cn.lansatec.libproject.util;

import android.content.Context;
import android.widget.Toast;

public class ToasterUtil {

    /**
     * Shows a short toast. A toast passed as previous is cancelled first, so messages do not queue
     * up; null for none.
     */
    public static Toast showToast(Context context, Toast previous, String message) {
        if (previous != null) {
            previous.cancel();
        }
        // The new toast is returned so the caller can pass it back as previous next time.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
