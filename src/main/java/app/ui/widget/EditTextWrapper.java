/*
 * Makes the wrapper hold an EditText: onCreateView builds one and getView casts the inherited view
 * field to it. The final methods forward input type, single-line, cursor and selection settings to
 * that view, and hideKeyboard closes the soft keyboard for its window.
 */
package app.ui.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditTextWrapper extends TextViewWrapper {

    public final static int DEFAULT_STATE = 1;

    public EditTextWrapper(Context context) {
        super(context);
    }

    @Override
    public EditText onCreateView(Context context) {
        return new EditText(context);
    }

    @Override
    public EditText getView() {
        return (EditText) view;
    }

    public final void setInputType(int type) {
        getView().setInputType(type);
    }

    public final void setSingleLineMode(boolean value) {
        getView().setSingleLine(value);
    }

    public final void setCursorVisible(boolean value) {
        getView().setCursorVisible(value);
    }

    public final void selectAll() {
        getView().selectAll();
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flags value of 0 sets no condition on hiding.
        imm.hideSoftInputFromWindow(getView().getApplicationWindowToken(), 0);
    }
}
