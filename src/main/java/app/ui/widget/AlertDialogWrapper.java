/*
 * Builds an AlertDialog through one shared builder. The setters fill in the title, message,
 * buttons and a single-choice list. show() creates the dialog from whatever the builder holds at
 * that moment, shows it and keeps it so dismiss() can close it. Builder setters called after
 * show() do not change the dialog that is already showing.
 */
package app.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

// 对话框：监听器和标记在点击时才读取，所以可以在 show 之后设置
public class AlertDialogWrapper {

    protected final AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Object tag;
    private PositiveListener positiveListener;
    private ItemChoiceListener itemChoiceListener;

    public AlertDialogWrapper(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public final void setTitle(String title) {
        builder.setTitle(title);
    }

    public final void setMessage(String message) {
        builder.setMessage(message);
    }

    public final void setPositiveText(String text) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The positive listener is read only when the button is tapped, so it has to be
                // set before the user can tap.
                positiveListener.dispatch();
            }
        });
    }

    public final void setNegativeText(String text) {
        // A null listener means the button only closes the dialog.
        builder.setNegativeButton(text, null);
    }

    // 单选列表，checked 是选中的项
    public final void setItems(String[] items, int checked) {
        builder.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Tapping a row does not close the dialog. The listener gets the row's index and
                // has to call dismiss() itself if the dialog should close.
                itemChoiceListener.dispatch(which);
            }
        });
    }

    public final void show() {
        dialog = builder.show();
    }

    public final void dismiss() {
        dialog.dismiss();
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    public final Object getTag() {
        return tag;
    }

    public final void setPositiveListener(PositiveListener listener) {
        positiveListener = listener;
    }

    public final void setItemChoiceListener(ItemChoiceListener listener) {
        itemChoiceListener = listener;
    }

    public interface PositiveListener {
        void dispatch();
    }

    public interface ItemChoiceListener {
        void dispatch(int which);
    }
}
