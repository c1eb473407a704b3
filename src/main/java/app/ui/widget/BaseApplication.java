/*
 * Adds four empty hooks to an Android Application, called in order: onPreInit and
 * onBaseContextAttached after the base context attaches, then onInit and onPostInit in onCreate.
 */
package app.ui.widget;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        onPreInit();
        onBaseContextAttached();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onInit();
        onPostInit();
    }

    public void onPreInit() {

    }

    public void onInit() {

    }

    public void onBaseContextAttached() {

    }

    public void onPostInit() {

    }
}
