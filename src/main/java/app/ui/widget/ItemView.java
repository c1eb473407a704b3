/*
 * GestureView subclass used as the row type that list item factories return.
 */
package app.ui.widget;

import android.content.Context;

// 列表项
public class ItemView extends GestureView {

    public ItemView(Context context) {
        super(context);
    }
}
