/*
 * Robolectric tests for GestureView's opt-in events: touch strokes, clicks, focus changes and key
 * presses reach their listeners only after the matching enable call. TabBarWrapper is also checked
 * to turn left and right flings into tab changes once swiping is on. Each test collects what the
 * listeners receive in one list and compares it with the expected sequence.
 */
package app.ui.widget;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GestureViewTest {

    /**
     * JUnit creates a new instance for every test, so this list starts empty in each one.
     */
    private final List<Object> received = new ArrayList<>();

    // one touch stroke along x; a fling lifts the finger at speed, a scroll is cancelled
    private static void stroke(View view, int last, float... xs) {
        long start = 1000;
        for (int i = 0; i < xs.length; i++) {
            // The first point is DOWN, the last is the given action, and any points in between are
            // MOVE. For example, (UP, 400, 250, 100) gives DOWN at 400, MOVE at 250 and UP at 100.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? last : MotionEvent.ACTION_MOVE;
            // Events are 10 ms apart and all at y 100, so a 300 px stroke over 20 ms moves at
            // 15000 px per second.
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, action, xs[i], 100, 0));
        }
        // Lets any delayed callbacks posted during the stroke run before the caller checks the
        // results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tapsScrollsAndFlingsReachTheListenerAsGestureCodes() {
        GestureView widget = new GestureView(RuntimeEnvironment.getApplication());
        // a plain view with no touch listener, reached through its parent as on a screen
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(widget.getView(), -1, -1);
        // The child is laid out as a 500 by 500 box, so the parent's touch dispatch finds it under
        // x 60 to 400.
        widget.getView().layout(0, 0, 500, 500);
        widget.setGestureListener(received::add);
        // A tap made before setGestureEnabled must produce nothing, even though a listener is set.
        stroke(parent, MotionEvent.ACTION_UP, 100, 100);
        assertTrue(received.isEmpty());

        widget.setGestureEnabled(true);
        stroke(parent, MotionEvent.ACTION_UP, 100, 100);
        // Moving 40 px left and then cancelling counts as a scroll, not a fling, because no UP
        // arrives.
        stroke(parent, MotionEvent.ACTION_CANCEL, 100, 60, 60);
        stroke(parent, MotionEvent.ACTION_CANCEL, 60, 100, 100);
        // This stroke gives two codes: a scroll while it moves and a fling when the finger lifts,
        // which are the last two expected entries.
        stroke(parent, MotionEvent.ACTION_UP, 400, 250, 100);
        assertEquals(Arrays.asList(Gesture.SINGLE_TAP, Gesture.SCROLL_LEFT, Gesture.SCROLL_RIGHT, Gesture.SCROLL_LEFT, Gesture.FLING_LEFT), received);
    }

    @Test
    public void clicksFocusAndKeysReachTheirListenersOnceEnabled() {
        GestureView widget = new GestureView(RuntimeEnvironment.getApplication());
        View view = widget.getView();
        // Lets the view take focus even in touch mode, so requestFocus can succeed.
        view.setFocusableInTouchMode(true);
        widget.setClickListener(() -> received.add("click"));
        widget.setFocusListener(focused -> received.add("focus " + focused));
        widget.setKeyListener((code, event) -> received.add("key " + code));
        view.performClick();
        widget.requestFocus();
        widget.clearFocus();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        // Click, focus and key events all go unreported while their switches are off.
        assertTrue(received.isEmpty());

        widget.setClickable(true);
        widget.setFocusChangeEnabled(true);
        widget.setKeyEnabled(true);
        view.performClick();
        // Only this requestFocus happens after enabling, so the one focus entry is true. The
        // earlier clearFocus came while reporting was off.
        widget.requestFocus();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals(Arrays.asList("click", "focus true", "key " + KeyEvent.KEYCODE_A), received);
    }

    @Test
    public void swipeTurnsTabsOnlyWhileEnabled() {
        TabBarWrapper tabs = new TabBarWrapper(RuntimeEnvironment.getApplication());
        // The plain page becomes tab 0 and is visible. The panel added after it becomes tab 1 and
        // starts hidden.
        tabs.addComponent(new GestureView(RuntimeEnvironment.getApplication()));
        tabs.setPanels(new BasePanel(RuntimeEnvironment.getApplication()));
        tabs.setSelectListener(received::add);
        // A leftward fling with swiping off must neither change the tab nor call the select
        // listener.
        stroke(tabs.getView(), MotionEvent.ACTION_UP, 400, 250, 100);
        assertEquals(0, tabs.getCurrentTab());

        tabs.setSwipeEnabled(true);
        stroke(tabs.getView(), MotionEvent.ACTION_UP, 400, 250, 100);
        assertEquals(1, tabs.getCurrentTab());
        // Moving to tab 1 hides the first page.
        assertEquals(View.GONE, ((ViewGroup) tabs.getView()).getChildAt(0).getVisibility());
        stroke(tabs.getView(), MotionEvent.ACTION_UP, 100, 250, 400);
        // Only the two flings made while swiping was on reached the listener: forward to 1, then
        // the rightward stroke back to 0.
        assertEquals(Arrays.asList(1, 0), received);
    }
}
