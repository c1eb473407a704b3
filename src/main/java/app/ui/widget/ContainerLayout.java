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
        getView().addView(component.getView());
    }

    public final void setVertical(boolean vertical) {
        getView().setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    // 子组件在布局中的参数，改完后用 apply 交回
    protected final LinearLayout.LayoutParams params(GestureView component) {
        return (LinearLayout.LayoutParams) component.getView().getLayoutParams();
    }

    protected final void apply(GestureView component, LinearLayout.LayoutParams params) {
        component.getView().setLayoutParams(params);
    }

    public final void setAlign(GestureView component, int gravity) {
        LinearLayout.LayoutParams p = params(component);
        p.gravity = gravity;
        apply(component, p);
    }

    public final void setLeft(GestureView component, int margin) {
        LinearLayout.LayoutParams p = params(component);
        p.leftMargin = margin;
        apply(component, p);
    }

    public final void setTop(GestureView component, int margin) {
        LinearLayout.LayoutParams p = params(component);
        p.topMargin = margin;
        apply(component, p);
    }

    public final void setRight(GestureView component, int margin) {
        LinearLayout.LayoutParams p = params(component);
        p.rightMargin = margin;
        apply(component, p);
    }

    public final void setBottom(GestureView component, int margin) {
        LinearLayout.LayoutParams p = params(component);
        p.bottomMargin = margin;
        apply(component, p);
    }

    public final void setAlignLeft(GestureView component, int margin) {
        LinearLayout.LayoutParams p = params(component);
        p.setMarginStart(margin);
        apply(component, p);
    }

    public final void setWeight(GestureView component, double weight) {
        LinearLayout.LayoutParams p = params(component);
        p.weight = (float) weight;
        apply(component, p);
    }
}
