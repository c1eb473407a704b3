/*
 * Activity base class that calls onInit() straight after super.onCreate(), so subclasses build
 * their screen there. setLayout() makes one component's view the whole content.
 */
package app.ui.widget;

import android.app.Activity;
import android.os.Bundle;

// 页面：onInit 里搭建界面，onStart、onResume、onPause、onStop、onBackPressed 是 Activity 自己的钩子
public class BasePage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInit();
    }

    public void onInit() {

    }

    // 将组件的视图设为页面内容
    public void setLayout(GestureView component) {
        setContentView(component.getView());
    }
}
