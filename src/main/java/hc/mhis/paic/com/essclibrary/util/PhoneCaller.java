package hc.mhis.paic.com.essclibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class PhoneCaller {

    /**
     * 打开拨号界面。Type "1" means the number is already a tel: link (from the page's links); any
     * other type is a bare number (from the JS bridge). Nothing is dialled without the user.
     */
    public static void call(Context context, String number, String type) {
        // A null or empty number does nothing.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        // A "1" link is parsed exactly as given, without trimming. A bare number is trimmed before
        // "tel:" is added.
        Uri uri = "1".equals(type) ? Uri.parse(number) : Uri.parse("tel:" + number.trim());
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        // Starting an activity from a non-Activity context needs NEW_TASK, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
