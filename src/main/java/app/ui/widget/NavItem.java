/*
 * ListWrapper subclass that adds no behaviour of its own.
 */
package app.ui.widget;

import android.content.Context;

// 导航列表
public class NavItem extends ListWrapper {

    public NavItem(Context context) {
        super(context);
    }
}
