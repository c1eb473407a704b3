/*
 * ContainerLayout with setters for filling the parent and for giving a child equal margins or
 * padding.
 */
package app.ui.widget;

import android.content.Context;
import android.view.ViewGroup;

// 页面用的线性布局，方法名是页面的叫法
public class LinearContainer extends ContainerLayout {

    public LinearContainer(Context context) {
        super(context);
    }

    // 宽高都填满父布局
    public final void setFillParent(boolean fill) {
        setWidth(fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final void setMarginOf(GestureView component, int margin) {
        // Sets all four margins to the same value in one call, then remeasures like the other
        // per-child setters.
        params(component).setMargins(margin, margin, margin, margin);
        component.getView().requestLayout();
    }

    public final void setPaddingOf(GestureView component, int padding) {
        // Padding belongs to the child view itself, so no layout params are touched.
        component.setPadding(padding);
    }
}
