package theme.support.core.view.util;

import android.content.res.Resources;
import android.view.View;

import skin.theme.night.mode.view.ThemeApplier;

/**
 * Refreshes an inflated view tree with a new theme; see {@link ThemeApplier}.
 */
public class ThemeRefresher {

    /**
     * Same as ThemeApplier.applyTheme: a null root or theme does nothing.
     */
    public static void refresh(View root, Resources.Theme theme) {
        ThemeApplier.applyTheme(root, theme);
    }
}
