package theme.support.core.base.view.util;

import android.content.res.Resources;
import android.view.View;

import skin.theme.night.mode.view.ThemeApplier;

/**
 * Applies a theme to an inflated view tree; see {@link ThemeApplier}.
 */
public class SkinUtils {

    /**
     * Same as ThemeApplier.applyTheme: a null root or theme does nothing.
     */
    public static void applyTheme(View root, Resources.Theme theme) {
        ThemeApplier.applyTheme(root, theme);
    }
}
