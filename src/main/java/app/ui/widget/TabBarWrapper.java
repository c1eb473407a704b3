/*
 * Tab component over a FrameLayout in which each added page fills the frame. selectTab shows the
 * page at an index, hides the rest, records the index and tells the select listener. The gesture
 * listener installed in the constructor turns flings into moves to the neighbouring tab, but it
 * only gets gestures after setSwipeEnabled(true).
 */
package app.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

// 标签页：所有页面叠在一个容器里，一次只显示一页
public class TabBarWrapper extends GestureView {

    private final ArrayList<GestureView> pages = new ArrayList<>();
    private int currentTab = 0;
    private SelectListener selectListener;

    public TabBarWrapper(Context context) {
        super(context);
        // The frame itself fills its parent, so pages added at MATCH_PARENT fill the whole tab
        // area.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGestureListener(new GestureListener() {
            @Override
            public void dispatch(int gesture) {
                // 手指向左滑翻到下一页，向右滑回到上一页
                if (gesture == Gesture.FLING_LEFT && currentTab < pages.size() - 1)
                    selectTab(currentTab + 1, true);
                else if (gesture == Gesture.FLING_RIGHT && currentTab > 0)
                    selectTab(currentTab - 1, true);
            }
        });
    }

    @Override
    public FrameLayout onCreateView(Context context) {
        return new FrameLayout(context);
    }

    public final void addComponent(GestureView page) {
        // A page starts visible only if it lands at the current index. With currentTab at 0, the
        // first page shows and later pages start hidden.
        page.getView().setVisibility(pages.size() == currentTab ? View.VISIBLE : View.GONE);
        pages.add(page);
        ((FrameLayout) view).addView(page.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // 面板排在已加的页面之后；再次设置同一面板不会重复加入
    public final void setPanels(BasePanel... panels) {
        for (BasePanel panel : panels) {
            // contains() uses equals, so a panel already added through addComponent or an earlier
            // call is skipped and keeps its place.
            if (!pages.contains(panel))
                addComponent(panel);
        }
    }

    public final void selectTab(int index, boolean smooth) {
        // Every page is visited, and selecting the tab already shown still runs the loop and calls
        // the listener.
        for (int i = 0; i < pages.size(); i++)
            pages.get(i).getView().setVisibility(i == index ? View.VISIBLE : View.GONE);
        currentTab = index;
        if (selectListener != null)
            selectListener.dispatch(index);
    }

    public final int getCurrentTab() {
        return currentTab;
    }

    // 滑动切换标签页
    public final void setSwipeEnabled(boolean enabled) {
        setGestureEnabled(enabled);
    }

    public final void setSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    public interface SelectListener {
        void dispatch(int index);
    }
}
