/*
 * Integer codes for the gestures that GestureView passes to its gesture listener.
 */
package app.ui.widget;

public class Gesture
{
	public static final int
	SCROLL_LEFT=0,
	SCROLL_RIGHT=1,
	SCROLL_UP=2,
	SCROLL_DOWN=3,
	FLING_RIGHT=4,
	FLING_LEFT=5,
	FLING_DOWN=6,
	FLING_UP=7,
	SINGLE_TAP=8,
	DOUBLE_TAP=9;
}
