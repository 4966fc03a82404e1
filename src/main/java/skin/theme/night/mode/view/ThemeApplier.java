package skin.theme.night.mode.view;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.lang.reflect.Method;

/**
 * Pushes a new theme onto views that are already inflated, so day/night switches without
 * recreating the screen. Every view in the tree that has a public {@code setTheme(Resources.Theme)}
 * (the theme-aware widgets) restyles itself from the theme; list views rebuild their rows.
 */
public class ThemeApplier {

    public static void applyTheme(View root, Resources.Theme theme) {
        // A null root or theme returns without touching anything. This also ends the recursion on
        // null children.
        if (root == null || theme == null) {
            return;
        }
        // The view itself is themed before its children.
        applyToView(root, theme);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // The child count is read on every pass, so a setTheme that adds or removes children
            // changes what is walked.
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTheme(group.getChildAt(i), theme);
            }
        }
        // This runs after the rows were themed. invalidateViews then makes the list rebuild its
        // recycled rows.
        if (root instanceof AbsListView) {
            ((AbsListView) root).invalidateViews();
        }
        root.invalidate();
    }

    /**
     * Same as applyTheme.
     */
    public static void apply(View root, Resources.Theme theme) {
        applyTheme(root, theme);
    }

    private static void applyToView(View view, Resources.Theme theme) {
        Method setTheme;
        try {
            // getMethod finds only public methods, inherited ones included, and the parameter must
            // be exactly Resources.Theme. A protected or private setTheme is never called.
            setTheme = view.getClass().getMethod("setTheme", Resources.Theme.class);
        } catch (NoSuchMethodException e) {
            return;
        }
        try {
            setTheme.invoke(view, theme);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
