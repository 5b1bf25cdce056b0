/*
 * Density conversion helper: it multiplies by the display density and rounds to the nearest pixel.
 */
package ir.talriza.core.utils;

import android.content.Context;

public final class Dips {

    private Dips() {
    }

    /**
     * @return dips in pixels, rounded, e.g. 4 on a density of 1.5 gives 6
     */
    public static int dipsToIntPixels(float dips, Context context) {
        return Math.round(dips * context.getResources().getDisplayMetrics().density);
    }
}
