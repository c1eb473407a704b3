/*
 * Component backed by a LinearLayout that adds child components, sets its orientation and edits
 * each child's LinearLayout.LayoutParams. Every per-child setter writes one field of the child's
 * params and then calls requestLayout(), so the change is measured again.
 */
package app.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;

// 线性布局
public class ContainerLayout extends GestureView {

    public ContainerLayout(Context context) {
        super(context);
    }

    @Override
    public LinearLayout onCreateView(Context context) {
        return new LinearLayout(context);
    }

    @Override
    public LinearLayout getView() {
        return (LinearLayout) view;
    }

    public void addComponent(GestureView component) {
        // LinearLayout creates or converts the child's params to LinearLayout.LayoutParams when it
        // is added. params() relies on that cast, so call it only for components added to this
        // layout.
        getView().addView(component.getView());
    }

    public final void setVertical(boolean vertical) {
        getView().setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    // 子组件在布局中的参数，改完后要 requestLayout
    protected final LinearLayout.LayoutParams params(GestureView component) {
        return (LinearLayout.LayoutParams) component.getView().getLayoutParams();
    }

    public final void setAlign(GestureView component, int gravity) {
        params(component).gravity = gravity;
        component.getView().requestLayout();
    }

    public final void setLeft(GestureView component, int margin) {
        params(component).leftMargin = margin;
        component.getView().requestLayout();
    }

    public final void setTop(GestureView component, int margin) {
        params(component).topMargin = margin;
        component.getView().requestLayout();
    }

    public final void setRight(GestureView component, int margin) {
        params(component).rightMargin = margin;
        component.getView().requestLayout();
    }

    public final void setBottom(GestureView component, int margin) {
        params(component).bottomMargin = margin;
        component.getView().requestLayout();
    }

    public final void setAlignLeft(GestureView component, int margin) {
        // Sets the start margin. It maps to the left side in left-to-right layouts and to the
        // right side in right-to-left ones.
        params(component).setMarginStart(margin);
        component.getView().requestLayout();
    }

    public final void setWeight(GestureView component, double weight) {
        // LinearLayout weights are floats, so the double is narrowed here.
        params(component).weight = (float) weight;
        component.getView().requestLayout();
    }
}
