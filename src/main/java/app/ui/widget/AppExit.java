/*
 * Static helper that ends the app at once by killing its own process.
 */
package app.ui.widget;

import android.os.Process;

public class AppExit {

    // 结束应用的进程
    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
