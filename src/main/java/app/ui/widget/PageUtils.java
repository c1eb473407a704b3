/*
 * Static helpers that act on an Activity's window or show a toast. Fullscreen mode and the
 * translucent status bar both go through setFlag, which adds or clears one window flag.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

// 页面相关的操作
public class PageUtils {

    public static void setFullscreen(Activity page, boolean fullscreen) {
        setFlag(page, WindowManager.LayoutParams.FLAG_FULLSCREEN, fullscreen);
    }

    public static void setStatusBarColor(Activity page, int color) {
        // Takes an ARGB colour int and paints the status bar directly.
        page.getWindow().setStatusBarColor(color);
    }

    // 透明状态栏
    public static void setTranslucent(Activity page, boolean translucent) {
        setFlag(page, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, translucent);
    }

    private static void setFlag(Activity page, int flag, boolean on) {
        if (on)
            page.getWindow().addFlags(flag);
        else
            page.getWindow().clearFlags(flag);
    }

    public static void setOrientation(Activity page, int orientation) {
        // Expects one of the ActivityInfo screen orientation constants.
        page.setRequestedOrientation(orientation);
    }

    // 弹出提示
    public static void showMessage(Context context, String text, boolean longTime) {
        Toast.makeText(context, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
