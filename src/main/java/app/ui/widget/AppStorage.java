/*
 * Static helper that returns the external storage root as a path string, built through
 * FileUtils.getPath.
 */
package app.ui.widget;

import android.content.Context;
import android.os.Environment;

import app.util.FileUtils;

public class AppStorage {

    // 外部存储的根目录
    public static String rootDir(Context context) {
        return FileUtils.getPath(Environment.getExternalStorageDirectory());
    }
}
