package com.prilatia.store.retail.android.cun.uikit.materialtheme.enumeration;

import androidx.annotation.NonNull;

/**
 * Type for material theme.
 */
public enum MaterialThemeType {
    /**
     * ActionBar.
     */
    ACTIONBAR(1),
    /**
     * No ActionBar.
     */
    NO_ACTIONBAR(2),
    /**
     * Asemi Immersed.
     */
    ASEMI_IMMERSED(3),
    /**
     * Immersed.
     */
    IMMERSED(4);

    /**
     * ID of Type.
     */
    public final int id;

    /**
     * Initialize type.
     *
     * @param id ID of type
     */
    MaterialThemeType(int id) {
        this.id = id;
    }

    /**
     * Check the translucent status of status bar for theme type.
     *
     * @param type Theme type
     * @return True if theme type is translucent status bar, false otherwise
     */
    public static boolean isStatusBarTranslucent(@NonNull final MaterialThemeType type) {
        // Only the semi-immersed and fully immersed themes report a translucent status bar;
        // ACTIONBAR and NO_ACTIONBAR fall through to false.
        final MaterialThemeType[] typeTranslucentArray = {ASEMI_IMMERSED, IMMERSED};
        for (MaterialThemeType typeTranslucent : typeTranslucentArray) {
            if (type == typeTranslucent) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check the translucent status of navigation bar for theme type.
     *
     * @param type Theme type
     * @return True if theme type is translucent navigation bar, false otherwise
     */
    public static boolean isNavigationBarTranslucent(@NonNull final MaterialThemeType type) {
        // Stricter than the status bar check: only IMMERSED counts, so ASEMI_IMMERSED keeps an
        // opaque navigation bar.
        return (type == IMMERSED);
    }
}
