/*
 * Holds the device's SDK level, read once when the class loads.
 */
package app.ui.widget;

import android.os.Build;

public class BuildInfo {

    // 当前系统的SDK版本
    public static final int sdkVersion = Build.VERSION.SDK_INT;
}
