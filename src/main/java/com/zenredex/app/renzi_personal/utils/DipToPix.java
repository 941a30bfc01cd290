/*
 * Converts a density-independent size to device pixels using the display metrics from the given
 * context's resources.
 */
package com.zenredex.app.renzi_personal.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DipToPix {

    public static int dipToPix(float dip, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The cast truncates toward zero, so 10.5dp at density 1.5 gives 15.75 and returns 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                metrics);
    }
}
