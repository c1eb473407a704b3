/*
 * Alert dialog that holds a single EditText. showInput() puts the field into the builder and shows
 * the dialog, getText() reads what was typed, and the OK listener becomes the positive button's
 * listener, so it can read the text.
 */
package app.ui.widget;

import android.content.Context;
import android.widget.EditText;

// 输入对话框
public class InputDialogWrapper extends AlertDialogWrapper {

    private final EditText field;

    public InputDialogWrapper(Context context) {
        super(context);
        field = new EditText(context);
    }

    public final void showInput() {
        builder.setView(field);
        show();
    }

    public final String getText() {
        return field.getText().toString();
    }

    // 确定按钮即对话框的确认按钮
    public final void setOkListener(OkListener listener) {
        setPositiveListener(listener);
    }

    public interface OkListener extends PositiveListener {
    }
}
