package app.helper;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads network images into image views through Picasso. An empty URL clears the view (or shows
 * the placeholder where one is given) instead of failing.
 */
public class ImageLoader {

    private static RequestCreator request(String url, ImageView view) {
        // Picasso rejects an empty path but treats null as no image, so an empty URL clears the
        // view or shows the placeholder instead of throwing.
        return Picasso.with(view.getContext()).load(TextUtils.isEmpty(url) ? null : url);
    }

    public static void display(String url, ImageView view) {
        request(url, view).into(view);
    }

    public static void display(String url, ImageView view, int placeholderRes) {
        // The same resource serves as placeholder and error image, so a failed load looks the same
        // as a pending one.
        request(url, view).placeholder(placeholderRes).error(placeholderRes).into(view);
    }

    public static void displayImage(String url, ImageView view) {
        display(url, view);
    }

    public static void load(String url, ImageView view) {
        display(url, view);
    }

    public static void loadWithPlaceholder(String url, ImageView view, int placeholderRes) {
        display(url, view, placeholderRes);
    }

    /** Shows the whole picture inside the view, scaled down to fit without cropping. */
    public static void displayFullImage(String url, ImageView view) {
        // The scale type stays set on the view for every later load into it.
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        display(url, view);
    }

    public static void displayWithCallback(String url, ImageView view, Callback callback) {
        request(url, view).into(view, callback);
    }

    public static void displayImageWithCallback(String url, ImageView view, Callback callback) {
        displayWithCallback(url, view, callback);
    }
}
