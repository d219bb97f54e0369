/*
 * Holds one complete set of theme colors as an immutable object that is assembled through a nested
 * builder. A caller creates a Builder, which starts with a default for every color. The caller
 * overrides some colors with chained setters that take a color int, a color string or a
 * ColorStateList, then calls build. build passes the builder to the private constructor, which
 * copies each builder field into a matching final field, so later builder changes never reach a
 * bean that was already built. Readers use either the public final fields or the getters, which
 * return the same values.
 */
package com.prilatia.store.retail.android.cun.uikit.materialtheme.bean;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Instances can only be made through Builder.build, because the constructor is private, and no
 * field can change after construction, so one bean can be handed to any number of readers. Every
 * int field holds a packed ARGB value, either produced by Color.parseColor or passed straight to
 * an int setter.
 */
public class MaterialThemeColorBean {

    public final int primaryColor;
    public final int darkPrimaryColor;
    public final int lightPrimaryColor;
    public final int accentColor;
    public final int titleTextColor;
    public final int iconColor;
    public final int primaryTextColor;
    public final int secondaryTextColor;
    public final int dividerColor;
    public final int statusBarColor;
    public final int toolbarColor;
    public final int navigationBarColor;
    public final int toolbarNavigationIconColor;
    public final int toolbarTitleTextColor;
    public final  int toolbarSubTitleTextColor;
    @ColorInt public final int toolbarProgressBarColor;
    public final int toolbarRightRefreshIconColor;
    public final int toolbarRightIconColor;
    @ColorInt public final int toolbarOverflowIconColor;
    @ColorInt public final int progressBarColor;
    /**
     * The three action text fields are ColorStateList references rather than ints, so a caller can
     * give different colors for different view states. With the builder defaults, all three point
     * to one shared list that has a single color for every state.
     */
    public final ColorStateList positiveActionTextColor;
    public final ColorStateList negativeActionTextColor;
    public final ColorStateList neutralActionTextColor;
    // 默认的选中时的颜色
    @ColorInt public final int pressedColor;
    @ColorInt public final int rippleColor;


    /**
     * Copies the builder field by field at the moment build runs. Int colors are copied by value,
     * while the three ColorStateList fields keep the same object references the builder holds.
     * Because every field is final, any new field must be assigned here or the class will not
     * compile.
     */
    private MaterialThemeColorBean(Builder builder) {
        this.primaryColor = builder.mPrimaryColor;
        this.darkPrimaryColor = builder.mDarkPrimaryColor;
        this.lightPrimaryColor = builder.mLightPrimaryColor;
        this.accentColor = builder.mAccentColor;
        this.titleTextColor = builder.mTitleTextColor;
        this.iconColor = builder.mIconColor;
        this.primaryTextColor = builder.mPrimaryTextColor;
        this.secondaryTextColor = builder.mSecondaryTextColor;
        this.dividerColor = builder.mDividerColor;
        this.statusBarColor = builder.mStatusBarColor;
        this.toolbarColor = builder.mToolbarColor;
        this.navigationBarColor = builder.mNavigationBarColor;
        this.toolbarNavigationIconColor = builder.mToolbarNavigationIconColor;
        this.toolbarTitleTextColor = builder.mToolbarTitleTextColor;
        this.toolbarSubTitleTextColor = builder.mToolbarSubTitleTextColor;
        this.toolbarProgressBarColor = builder.toolbarProgressBarColor;
        this.toolbarRightRefreshIconColor = builder.mToolbarRightRefreshIconColor;
        this.toolbarRightIconColor = builder.mToolbarRightIconColor;
        this.toolbarOverflowIconColor = builder.mToolbarOverflowIconColor;
        this.progressBarColor = builder.progressBarColor;
        this.positiveActionTextColor = builder.positiveActionTextColor;
        this.negativeActionTextColor = builder.negativeActionTextColor;
        this.neutralActionTextColor = builder.neutralActionTextColor;
        this.pressedColor = builder.pressedColor;
        this.rippleColor = builder.rippleColor;
    }

    /**
     * Each getter returns the public final field of the same name with no conversion, so callers
     * may use either form interchangeably.
     */
    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getDarkPrimaryColor() {
        return darkPrimaryColor;
    }

    public int getLightPrimaryColor() {
        return lightPrimaryColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getPrimaryTextColor() {
        return primaryTextColor;
    }

    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public int getNavigationBarColor() {
        return navigationBarColor;
    }

    public int getToolbarNavigationIconColor() {
        return toolbarNavigationIconColor;
    }

    public int getToolbarTitleTextColor() {
        return toolbarTitleTextColor;
    }

    public int getToolbarSubTitleTextColor() {
        return toolbarSubTitleTextColor;
    }

    /**
     * Unless a setter changed it, this returns the builder's literal -1, which is the int with all
     * 32 bits set (0xFFFFFFFF), passed through unchanged.
     */
    @ColorInt
    public int getToolbarProgressBarColor() {
        return toolbarProgressBarColor;
    }

    public int getToolbarRightRefreshIconColor() {
        return toolbarRightRefreshIconColor;
    }

    public int getToolbarRightIconColor() {
        return toolbarRightIconColor;
    }

    @ColorInt
    public int getToolbarOverflowIconColor() {
        return toolbarOverflowIconColor;
    }

    @ColorInt
    public int getProgressBarColor() {
        return progressBarColor;
    }

    /**
     * The value comes straight from the builder, whose ColorStateList setters store their argument
     * without a null check, so this annotation holds only as long as callers never pass null.
     */
    @NonNull
    public ColorStateList getPositiveActionTextColor() {
        return positiveActionTextColor;
    }

    @NonNull
    public ColorStateList getNegativeActionTextColor() {
        return negativeActionTextColor;
    }

    @NonNull
    public ColorStateList getNeutralActionTextColor() {
        return neutralActionTextColor;
    }

    @ColorInt
    public int getPressedColor() {
        return pressedColor;
    }

    @ColorInt
    public int getRippleColor() {
        return rippleColor;
    }

    /**
     * Collects colors in public mutable fields, which callers may also assign directly. Each
     * setter writes one field, or three for the shared action color, and returns this so calls can
     * be chained. Calling a setter twice keeps the last value.
     */
    public static class Builder {
        /**
         * These defaults are parsed once per Builder instance, when the field initializers run.
         * parseColor reads a six-digit "#RRGGBB" string as fully opaque, so "#03A9F4" becomes
         * 0xFF03A9F4. Eight-digit strings such as the status bar default carry their own alpha
         * byte first.
         */
        public int mPrimaryColor = Color.parseColor("#03A9F4");
        public int mDarkPrimaryColor = Color.parseColor("#0288D1");
        public int mLightPrimaryColor = Color.parseColor("#B3E5FC");
        public int mAccentColor = Color.parseColor("#03A9F4");
        public int mTitleTextColor = Color.parseColor("#FFFFFF");
        public int mIconColor = Color.parseColor("#FFFFFF");
        public int mPrimaryTextColor = Color.parseColor("#212121");
        public int mSecondaryTextColor = Color.parseColor("#757575");
        public int mDividerColor = Color.parseColor("#BDBDBD");
        public int mStatusBarColor = Color.parseColor("#FFB5B5B5");
        public int mToolbarColor = Color.parseColor("#FFF8F8F8");
        public int mNavigationBarColor = Color.parseColor("#B5B5B5");
        public int mToolbarNavigationIconColor = Color.parseColor("#555555");
        public int mToolbarTitleTextColor = Color.parseColor("#222222");
        public int mToolbarSubTitleTextColor = Color.parseColor("#222222");
        /**
         * Unlike its neighbors, this default is a plain int literal rather than a parsed string.
         * As a packed int, -1 is 0xFFFFFFFF, and build copies it unchanged.
         */
        public int toolbarProgressBarColor = -1;
        public int mToolbarRightRefreshIconColor = Color.parseColor("#555555");
        public int mToolbarRightIconColor = Color.parseColor("#555555");
        public int mToolbarOverflowIconColor = Color.BLACK;


        /**
         * These two fields have no initializer. They get their defaults in the constructor body,
         * which runs after all field initializers.
         */
        public int pressedColor;
        public int rippleColor;

        public @ColorInt int progressBarColor = Color.parseColor("#00BA39");
        // 所有动作按钮共用同一个默认颜色
        public ColorStateList actionTextColor = ColorStateList.valueOf(Color.parseColor("#00BA39"));
        /**
         * Field initializers run in textual order, so actionTextColor already holds its list when
         * these three fields read it, and all three end up referencing the same ColorStateList
         * object. Moving actionTextColor below them would leave them null. build copies only these
         * three per-action fields into the bean.
         */
        public ColorStateList positiveActionTextColor = actionTextColor;
        public ColorStateList negativeActionTextColor = actionTextColor;
        public ColorStateList neutralActionTextColor = actionTextColor;

        /**
         * Both defaults use the eight-digit "#AARRGGBB" form. The leading 99 is the alpha byte
         * (0x99 = 153 of 255), so both colors are partly transparent, unlike the six-digit
         * defaults above.
         */
        public Builder() {
            pressedColor = Color.parseColor("#99CCCCCC");
            rippleColor = Color.parseColor("#99CCCCCC");
        }

        /**
         * Int setters store the value as given with no checks. For example, 0 is accepted and is
         * fully transparent black as ARGB.
         */
        public Builder setPrimaryColor(@ColorInt int color) {
            this.mPrimaryColor = color;
            return this;
        }

        /**
         * Every String setter in this builder skips a null or empty string via TextUtils.isEmpty
         * and keeps the previous value, so an absent optional string leaves the default in place.
         * A non-empty string goes to Color.parseColor, which throws IllegalArgumentException when
         * it cannot parse it. For example, "03A9F4" without the leading '#' is treated as a color
         * name and is rejected.
         */
        public Builder setPrimaryColor(@Nullable String primaryColor) {
            if (!TextUtils.isEmpty(primaryColor)) {
                this.mPrimaryColor = Color.parseColor(primaryColor);
            }
            return this;
        }

        public Builder setDarkPrimaryColor(@ColorInt int color) {
            this.mDarkPrimaryColor = color;
            return this;
        }

        public Builder setDarkPrimaryColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                this.mDarkPrimaryColor = Color.parseColor(color);
            }
            return this;
        }

        public Builder setLightPrimaryColor(@ColorInt int color) {
            this.mLightPrimaryColor = color;
            return this;
        }

        public Builder setLightPrimaryColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                this.mLightPrimaryColor = Color.parseColor(color);
            }
            return this;
        }

        public Builder setAccentColor(@ColorInt int color) {
            this.mAccentColor = color;
            return this;
        }

        public Builder setAccentColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                this.mAccentColor = Color.parseColor(color);
            }
            return this;
        }

        public Builder setTitleTextColor(@ColorInt int color) {
            this.mTitleTextColor = color;
            return this;
        }

        public Builder setTitleTextColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                this.mTitleTextColor = Color.parseColor(color);
            }
            return this;
        }

        public Builder setIconColor(@ColorInt int color) {
            this.mIconColor = color;
            return this;
        }

        public Builder setIconColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                this.mIconColor = Color.parseColor(color);
            }
            return this;
        }

        public Builder setPrimaryTextColor(@ColorInt int color) {
            this.mPrimaryTextColor = color;
            return this;
        }

        public Builder setPrimaryTextColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                this.mPrimaryTextColor = Color.parseColor(color);
            }
            return this;
        }

        public Builder setSecondaryTextColor(@ColorInt int color) {
            this.mSecondaryTextColor = color;
            return this;
        }

        public Builder setSecondaryTextColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                this.mSecondaryTextColor = Color.parseColor(color);
            }
            return this;
        }

        public Builder setDividerColor(@ColorInt int color) {
            this.mDividerColor = color;
            return this;
        }

        public Builder setDividerColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                this.mDividerColor = Color.parseColor(color);
            }
            return this;
        }

        public Builder setStatusBarColor(@ColorInt int color) {
            this.mStatusBarColor = color;
            return this;
        }

        public Builder setStatusBarColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                this.mStatusBarColor = Color.parseColor(color);
            }
            return this;
        }

        public Builder setToolbarColor(@ColorInt int color) {
            this.mToolbarColor = color;
            return this;
        }

        public Builder setToolbarColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                this.mToolbarColor = Color.parseColor(color);
            }
            return this;
        }

        public Builder setNavigationBarColor(@ColorInt int color) {
            this.mNavigationBarColor = color;
            return this;
        }

        public Builder setNavigationBarColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                this.mNavigationBarColor = Color.parseColor(color);
            }
            return this;
        }

        public Builder setToolbarNavigationIconColor(@ColorInt int color) {
            this.mToolbarNavigationIconColor = color;
            return this;
        }

        public Builder setToolbarNavigationIconColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                this.mToolbarNavigationIconColor = Color.parseColor(color);
            }
            return this;
        }

        public Builder setToolbarTitleTextColor(@ColorInt int color) {
            this.mToolbarTitleTextColor = color;
            return this;
        }

        public Builder setToolbarTitleTextColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                this.mToolbarTitleTextColor = Color.parseColor(color);
            }
            return this;
        }

        public Builder setToolbarSubTitleTextColor(@ColorInt int color) {
            this.mToolbarSubTitleTextColor = color;
            return this;
        }

        public Builder setToolbarSubTitleTextColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                this.mToolbarSubTitleTextColor = Color.parseColor(color);
            }
            return this;
        }

        public Builder setToolbarProgressBarColor(@ColorInt int color) {
            this.toolbarProgressBarColor = color;
            return this;
        }

        public Builder setToolbarProgressBarColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                this.toolbarProgressBarColor = Color.parseColor(color);
            }
            return this;
        }

        public Builder setToolbarRightRefreshIconColor(@ColorInt int color) {
            this.mToolbarRightRefreshIconColor = color;
            return this;
        }

        public Builder setToolbarRightRefreshIconColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                this.mToolbarRightRefreshIconColor = Color.parseColor(color);
            }
            return this;
        }

        public Builder setToolbarRightIconColor(@ColorInt int color) {
            this.mToolbarRightIconColor = color;
            return this;
        }

        public Builder setToolbarRightIconColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                this.mToolbarRightIconColor = Color.parseColor(color);
            }
            return this;
        }

        public Builder setToolbarOverflowIconColor(@ColorInt int color) {
            this.mToolbarOverflowIconColor = color;
            return this;
        }

        public Builder setToolbarOverflowIconColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                this.mToolbarOverflowIconColor = Color.parseColor(color);
            }
            return this;
        }

        public Builder setProgressBarColor(@ColorInt int color) {
            this.progressBarColor = color;
            return this;
        }

        public Builder setProgressBarColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                this.progressBarColor = Color.parseColor(color);
            }
            return this;
        }

        /**
         * Assigns one list to all three action fields, replacing any per-action values set
         * earlier. A per-action setter called afterwards overrides only its own slot, so call
         * order decides the result. For example, setActionTextColor(a) then
         * setNegativeActionTextColor(b) gives positive a, negative b, neutral a, while the reverse
         * order gives a for all three. The actionTextColor field itself is left unchanged.
         */
        public Builder setActionTextColor(@NonNull ColorStateList color) {
            this.neutralActionTextColor = color;
            this.negativeActionTextColor = color;
            this.positiveActionTextColor = color;
            return this;
        }

        /**
         * Wraps the parsed color in a single-color ColorStateList via valueOf, so every view state
         * shows the same color. A null or empty string leaves all three action fields untouched.
         */
        public Builder setActionTextColor(@Nullable String color) {
            if (!TextUtils.isEmpty(color)) {
                setActionTextColor(ColorStateList.valueOf(Color.parseColor(color)));
            }
            return this;
        }

        /**
         * Delegates to the list overload, so all three action fields share one freshly made list.
         */
        public Builder setActionTextColor(@ColorInt int color) {
            setActionTextColor(ColorStateList.valueOf(color));
            return this;
        }

        /**
         * Per-action setters accept only a ColorStateList, so a caller with a plain color int
         * wraps it first with ColorStateList.valueOf. The other two action fields keep whatever
         * they held before.
         */
        public Builder setPositiveActionTextColor(@NonNull ColorStateList color) {
            this.positiveActionTextColor = color;
            return this;
        }

        public Builder setNegativeActionTextColor(@NonNull ColorStateList color) {
            this.negativeActionTextColor = color;
            return this;
        }

        public Builder setNeutralActionTextColor(@NonNull ColorStateList color) {
            this.neutralActionTextColor = color;
            return this;
        }

        /**
         * 设置默认选中的颜色
         */
        public Builder setPressedColor(@ColorInt int pressedColor) {
            // Replaces the constructor's default with the int exactly as given; no alpha is added.
            // For example, 0xFFCCCCCC gives an opaque gray, while the default carries alpha 0x99.
            this.pressedColor = pressedColor;
            return this;
        }

        /**
         * Behaves like the other string setters: null or empty keeps the current value, and a
         * non-empty string is parsed and may throw.
         */
        public Builder setPressedColor(String pressedColor) {
            if (!TextUtils.isEmpty(pressedColor)) {
                this.pressedColor = Color.parseColor(pressedColor);
            }
            return this;
        }

        /**
         * 设置点击选中的颜色
         */
        public Builder setRippleColor(@ColorInt int rippleColor) {
            // Stored separately from pressedColor even though both start with the same default, so
            // changing one never changes the other.
            this.rippleColor = rippleColor;
            return this;
        }

        public Builder setRippleColor(String rippleColor) {
            if (!TextUtils.isEmpty(rippleColor)) {
                this.rippleColor = Color.parseColor(rippleColor);
            }
            return this;
        }


        /**
         * Each call makes a new bean from the current builder state, so a builder can be reused.
         * For example, build(), then setPrimaryColor(x), then build() gives two beans that differ
         * only in primary color. Both beans share the builder's ColorStateList objects, because
         * only references are copied.
         */
        public MaterialThemeColorBean build() {
            return new MaterialThemeColorBean(this);
        }
    }
}
