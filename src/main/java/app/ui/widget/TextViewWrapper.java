package app.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public class TextViewWrapper extends GestureView {

    private TextWatcher watcher;
    private TextChangeListener changeListener;

    public TextViewWrapper(Context context) {
        super(context);
    }

    @Override
    public TextView onCreateView(Context context) {
        return new TextView(context);
    }

    @Override
    public TextView getView() {
        return (TextView) view;
    }

    public final void setGravity(int gravity) {
        getView().setGravity(gravity);
    }

    public final void setText(String text) {
        getView().setText(text);
    }

    public final String getText() {
        return getView().getText().toString();
    }

    /**
     * Typeface.defaultFromStyle swaps in the default family, so a custom font is lost. Turning
     * bold on or off keeps italic, and setItalic keeps bold the same way.
     */
    public final void setBold(boolean value) {
        Typeface tf = getView().getTypeface();
        if (value) {
            if (tf.isItalic())
                getView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
            else
                getView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (tf.isItalic()) {
            getView().setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        } else {
            getView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public final void setItalic(boolean value) {
        Typeface tf = getView().getTypeface();
        if (value) {
            if (tf.isBold())
                getView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
            else
                getView().setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        } else if (tf.isBold()) {
            getView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            getView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public final void setTextSize(int size) {
        getView().setTextSize(size);
    }

    public final int getTextSize() {
        // TextView.getTextSize returns pixels, but setTextSize takes scaled sp. At a scale of 2,
        // setTextSize(14) reads back as 28. The cast truncates any fraction.
        return (int) getView().getTextSize();
    }

    public final void setTextColor(int color) {
        getView().setTextColor(color);
    }

    public final void setSingleLine(boolean value) {
        getView().setSingleLine(value);
    }

    /**
     * Calling this twice with true still registers only one watcher. While the watcher is enabled,
     * setText also triggers a dispatch.
     */
    public final void setChangeWatcherEnabled(boolean value) {
        if (value) {
            if (watcher == null) {
                watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    // Only this callback forwards, so each edit dispatches once.
                    @Override
                    public void afterTextChanged(Editable s) {
                        dispatchChange();
                    }
                };
                getView().addTextChangedListener(watcher);
            }
        } else {
            if (watcher != null) {
                getView().removeTextChangedListener(watcher);
                // cleared so that enabling again registers a new watcher
                watcher = null;
            }
        }
    }

    public final void setChangeListener(TextChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Does nothing when no listener is set.
     */
    public final void dispatchChange() {
        if (changeListener != null)
            changeListener.dispatch();
    }

    public interface TextChangeListener {
        void dispatch();
    }
}
