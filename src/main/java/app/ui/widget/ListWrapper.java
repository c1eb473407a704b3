/*
 * ListView component whose adapter asks a PagerWrapper.ItemFactory for each row's ItemView and
 * identifies rows by their index. setItemCount and setItemFactory both notify the adapter, so they
 * can be called in either order. Row taps go to the click listener together with the tapped row's
 * component and position.
 */
package app.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

// 列表：项目数由 setItemCount 给出，每一项由 ItemFactory 生成
public class ListWrapper extends GestureView {

    private int itemCount;
    private PagerWrapper.ItemFactory itemFactory;
    private ItemClickListener itemClickListener;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // With no factory the list reports zero rows, so a count set first shows nothing until
            // a factory arrives.
            return itemFactory == null ? 0 : itemCount;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is expected to hold its ItemView in its tag, which is handed to
            // the factory for reuse. The returned component's view goes back to the list, and its
            // tag is also what clicks report.
            ItemView old = convertView == null ? null : (ItemView) convertView.getTag();
            return itemFactory.dispatch(position, old).getView();
        }
    };

    public ListWrapper(Context context) {
        super(context);
        getView().setAdapter(adapter);
        getView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // Taps are ignored while no listener is set. The row view's tag is passed on as
                // its component.
                if (itemClickListener != null)
                    itemClickListener.dispatch((GestureView) item.getTag(), position);
            }
        });
    }

    @Override
    public ListView onCreateView(Context context) {
        return new ListView(context);
    }

    @Override
    public ListView getView() {
        return (ListView) view;
    }

    public final void setItemCount(int count) {
        itemCount = count;
        adapter.notifyDataSetChanged();
    }

    public final void setItemFactory(PagerWrapper.ItemFactory factory) {
        itemFactory = factory;
        adapter.notifyDataSetChanged();
    }

    public final void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public final void setCurrentItem(int position) {
        // Moves the list to that row without calling the item click listener.
        getView().setSelection(position);
    }

    public interface ItemClickListener {
        void dispatch(GestureView view, int position);
    }
}
