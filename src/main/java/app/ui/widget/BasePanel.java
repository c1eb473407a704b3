/*
 * Panel backed by a FrameLayout. The constructor registers a detach hook that calls onDetach() and
 * then calls onInit(), so subclasses build their content in onInit and clean up in onDetach.
 */
package app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

// 面板：构造时运行 onInit，视图离开窗口时运行 onDetach
public class BasePanel extends ItemView {

    public BasePanel(Context context) {
        super(context);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onDetach();
            }
        });
        // This runs inside the constructor, so a subclass's onInit runs before that subclass's own
        // field initializers and constructor body.
        onInit();
    }

    @Override
    public FrameLayout onCreateView(Context context) {
        return new FrameLayout(context);
    }

    public void onInit() {

    }

    public void onDetach() {

    }

    // 设置面板的布局
    public void setLayout(GestureView layout) {
        ((FrameLayout) view).addView(layout.getView());
    }
}
