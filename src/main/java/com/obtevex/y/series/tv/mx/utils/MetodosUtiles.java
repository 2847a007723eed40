/*
 * Two static helpers: one shows a short toast, the other converts dp to pixels.
 */
package com.obtevex.y.series.tv.mx.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Toast;

public class MetodosUtiles {

    public static void showMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The result is rounded with the screen density, so 8 dp at density 1.5 gives 12 px.
     */
    public static int dpToPx(int dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
