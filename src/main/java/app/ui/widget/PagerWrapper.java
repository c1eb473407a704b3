/*
 * Only holds the ItemFactory interface that ListWrapper uses to build its rows.
 */
package app.ui.widget;

public class PagerWrapper {

    // 按位置给出列表项，convertView 是可复用的旧项，可能为空
    public interface ItemFactory {
        ItemView dispatch(int position, ItemView convertView);
    }
}
