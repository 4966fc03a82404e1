package helper.common.widget.tag;

import android.content.Context;
import android.view.View;

/**
 * Makes the view that shows one tag; the tag text arrives with its leading '#'.
 */
public interface TagViewFactory {
    View createView(String tag, Context context);
}
