/*
 * Applies a ColorStateList tint to a Drawable and returns the drawable the caller should use from
 * then on. On API 21 and up it calls the framework tint methods directly. Below that, it wraps the
 * drawable through DrawableCompat by reflection and tints the wrapper.
 */
package com.torbenix.fenvevio.androidcompact;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class EjoyDrawableCompat {
    private static final String ANDROIDX_DRAWABLE_COMPAT_CLS_NAME = "androidx.core.graphics.drawable.DrawableCompat";
    private static final String SUPPORT_DRAWABLE_COMPAT_CLS_NAME = "android.support.v4.graphics.drawable.DrawableCompat";

    private static Class findCompatClass() {
        return EjoyCompatHelper.findClass(ANDROIDX_DRAWABLE_COMPAT_CLS_NAME,
                SUPPORT_DRAWABLE_COMPAT_CLS_NAME);
    }

    static public Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
        if (Build.VERSION.SDK_INT >= 21) {
            // mutate comes before tinting, so the tint changes this drawable's own state rather
            // than state shared with other drawables from the same resource.
            drawable = drawable.mutate();
            drawable.setTintList(colorStateList);
            drawable.setTintMode(PorterDuff.Mode.SRC_ATOP);
        } else {
            Class tintCls = findCompatClass();
            // If wrap is missing or throws, the original drawable is the default, so the tint call
            // then targets it directly.
            Drawable wrappedDrawable = EjoyCompatHelper.invokeMethod(
                    EjoyCompatHelper.findMethod(tintCls, "wrap", Drawable.class),
                    null, drawable, drawable);
            EjoyCompatHelper.invokeMethod(
                    EjoyCompatHelper.findMethod(tintCls, "setTintList", Drawable.class, ColorStateList.class),
                    null, wrappedDrawable, colorStateList);
            drawable = wrappedDrawable;
        }
        // Runs on whichever drawable is returned; its return value is not kept.
        drawable.mutate();
        return drawable;
    }
}
