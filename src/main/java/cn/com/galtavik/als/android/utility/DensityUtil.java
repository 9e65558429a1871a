/*
 * Converts dp values to pixels using the screen density.
 */
package cn.com.galtavik.als.android.utility;

import android.content.Context;

public final class DensityUtil {
    /**
     * dp转px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, density 2.75 and 10 dp give 27.5 + 0.5 = 28.0, so 28. For negative input
        // the cast truncates toward zero, so -1 dp at density 2 gives -1.5, which becomes -1.
        return (int) (dpValue * scale + 0.5f);
    }
}
