/*
 * Wraps one Android View and turns its clicks, touches, gestures, focus changes and key presses
 * into calls on optional listener objects. Each setClickable or set...Enabled call installs or
 * removes the matching Android listener, and that listener forwards to a notify method. A notify
 * method does nothing, or returns false, while no listener object is set. It reads the field when
 * the event arrives, so listeners may be set before or after enabling.
 */
package app.ui.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class GestureView extends ContextHolder {
    protected View view;

	public GestureView(Context context)
	{
		super(context);
		// onCreateView and setup run inside this constructor, before a subclass's own field
		// initializers, so overrides must not depend on those fields.
		this.view=onCreateView(context);
		// The tag lets code that holds only the View get back to this wrapper through getTag().
		this.view.setTag(this);
		setup();
	}
	
	public View onCreateView(Context context)
	{
        return new View(context);
	}
	
	public View getView()
	{
		return this.view;
	}
	
	public void setup()
	{
		
	}
	
	// 设置宽度
	public final void setWidth(int width)
	{
		// The width is applied only once the view has layout params, for example after it is added
		// to a parent.
		ViewGroup.LayoutParams 参数=view.getLayoutParams();
		if (参数 == null)
			return;
		参数.width = width;
		view.setLayoutParams(参数);
	}

	// 设置高度
	public final void setHeight(int height)
	{
		// The height, like the width, waits for existing layout params.
		ViewGroup.LayoutParams 参数=view.getLayoutParams();
		if (参数 == null)
			return;
		参数.height = height;
		view.setLayoutParams(参数);
	}

	// 设置边距
	public final void setPadding(int padding)
	{
		view.setPadding(padding, padding, padding, padding);
	}

	// 设置层高
	public final void setElevation(int elevation)
	{
		view.setElevation(elevation);
	}

	// 设置可见性
	public final void setVisible(boolean visible)
	{
		if (visible)
		{
			view.setVisibility(View.VISIBLE);
		}
		else
		{
			// GONE rather than INVISIBLE, so a hidden view takes no layout space.
			view.setVisibility(View.GONE);
		}
	}
	
	// 设置是否可获取焦点
	public final void setFocusable(boolean value)
		{view.setFocusable(value);}
	
	// 设置背景颜色
	public final void setBackgroundColor(int color)
		{view.setBackgroundColor(color);}
	
	// 请求获得焦点
	public final void requestFocus()
		{view.requestFocus();}
	
	// 取消获得焦点
	public final void clearFocus()
		{view.clearFocus();}

	// 设置是否监听点击事件
	public final void setClickable(boolean flag)
	{
		view.setClickable(flag);
		// When true, the click listener forwards to notifyClick; when false, the listener is
		// removed.
		if (flag)
		{
			view.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v)
					{
						notifyClick();
					}
				});
		}
		else
		{
			view.setOnClickListener(null);
		}
	}

	// 设置手势可用
	public final void setGestureEnabled(boolean flag)
	{
		if (flag)
		{   
			// The detector is created once and reused each time gestures are enabled again.
			if (detector == null)
			{
				GestureDetector.SimpleOnGestureListener 监听=new GestureDetector.SimpleOnGestureListener(){

					// 点击事件
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e)
					{
						notifyGesture(Gesture.SINGLE_TAP);
						return true;
					}
					
					@Override
					public boolean onDoubleTap(MotionEvent e)
					{
						notifyGesture(Gesture.DOUBLE_TAP);
						return true;
					}

					
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
					{
						int 手势;
						// Android reports scroll distance as the previous position minus the
						// current one. So distanceX=10, distanceY=-3 is horizontal and positive,
						// giving SCROLL_LEFT. Equal magnitudes fall to the vertical branch.
						if (Math.abs(distanceX) > Math.abs(distanceY))
						{
							if (distanceX > 0)
							{
								手势 = Gesture.SCROLL_LEFT;
							}
							else
							{
								手势 = Gesture.SCROLL_RIGHT;
							}
						}
						else
						{
							if (distanceY > 0)
							{
								手势 = Gesture.SCROLL_UP;
							}
							else
							{
								手势 = Gesture.SCROLL_DOWN;
							}
						}
						notifyGesture(手势);
						return true;
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
					{
						int 手势;
						// x and y are start minus end. A fling from rawX 500 to 200 with little
						// vertical motion gives x=300, so FLING_LEFT.
						int x=(int) (e1.getRawX() - e2.getRawX());
						int y=(int) (e1.getRawY() - e2.getRawY());
						if (Math.abs(x) > Math.abs(y))
						{
							if (x > 0)
							{
								手势 = Gesture.FLING_LEFT;
							}
							else
							{
								手势 = Gesture.FLING_RIGHT;
							}
						}
						else
						{
							// Ties, where |x| equals |y|, land here and count as vertical.
							if (y > 0)
							{
								手势 = Gesture.FLING_UP;
							}
							else
							{
								手势 = Gesture.FLING_DOWN;
							}
						}
						notifyGesture(手势);
						return true;
					}
				};

				detector = new GestureDetector(监听);
			}
			// Each enable installs a new touch listener that drives the shared detector.
			view.setOnTouchListener(new View.OnTouchListener(){
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						// The detector sees every event. Unless TouchListener takes the event, the
						// view handles it itself, and the whole stroke stays with this view so
						// that the detector sees it to the end.
						detector.onTouchEvent(event);
						if (!notifyTouch(event))
							v.onTouchEvent(event);
						return true;
					}
				});
		}
		else
		{
			// Disabling drops only the touch listener; the detector is kept for a later enable.
			view.setOnTouchListener(null);
		}
	}

	// 设置获得焦点事件
	public final void setFocusChangeEnabled(boolean flag)
	{
		if (flag)
		{
			view.setOnFocusChangeListener(new View.OnFocusChangeListener(){
					@Override
					public void onFocusChange(View v,boolean focus)
					{
						notifyFocus(focus);
					}
				});
		}
		else
		{
			view.setOnFocusChangeListener(null);
		}
	}
	
	// 设置是否接收按键
	public final void setKeyEnabled(boolean flag)
	{
		if (flag)
			view.setOnKeyListener(new View.OnKeyListener(){
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event)
					{
						// The return value decides whether the key is consumed; with no listener
						// it is false, so the view handles the key itself.
						return notifyKey(keyCode, event);
					}
				});
		else
			view.setOnKeyListener(null);
	}
	
	
	// ------------------------手势---------------------------------
	private GestureDetector detector;
	
	// ------------------------监听器---------------------------------
	// 点击事件
	private ClickListener clickListener;
	public interface ClickListener {
		public void dispatch();
	}

	// 设置点击监听器
	public final void setClickListener(ClickListener listener)
	{
		this.clickListener = listener;
	}

	// 点击
	public final void notifyClick()
	{
		// Also callable directly, to fire the click listener without a real tap.
		if (clickListener != null)
			clickListener.dispatch();
	}

	// 安卓触摸事件
	private TouchListener touchListener;
	public interface TouchListener {
		public boolean dispatch(MotionEvent ev);
	}

	// 设置触摸事件监听器
	public final void setTouchListener(TouchListener listener)
	{
		this.touchListener = listener;
	}

	// 触摸事件
	public final boolean notifyTouch(MotionEvent ev)
	{
		// Returning false when no listener is set lets the touch path pass the event to the view's
		// own onTouchEvent.
		if (touchListener != null)
			return touchListener.dispatch(ev);
		return false;
	}

	// 手势事件
	private GestureListener gestureListener;
	/**
	 * dispatch receives one of the codes defined in Gesture.
	 */
	public interface GestureListener {
		public void dispatch(int gesture);
	}

	// 设置手势事件监听器
	public final void setGestureListener(GestureListener listener)
	{
		this.gestureListener = listener;
	}

	// 手势事件
	public final void notifyGesture(int gesture)
	{
		if (gestureListener != null)
			gestureListener.dispatch(gesture);
	}

	// 获得焦点事件
	private FocusListener focusListener;
	/**
	 * focusIn is true when the view gains focus and false when it loses it.
	 */
	public interface FocusListener {
		public void dispatch(boolean focusIn);
	}

	// 设置获得焦点事件监听
	public final void setFocusListener(FocusListener listener)
	{
		this.focusListener = listener;
	}

	// 获得焦点事件
	public final void notifyFocus(boolean focusChange)
	{
		if (focusListener != null)
			focusListener.dispatch(focusChange);
	}

	// 按键事件
	private GestureView.KeyListener keyListener;
	/**
	 * The boolean returned by dispatch becomes the consumed result of the view's key listener.
	 */
	public interface KeyListener {
		public boolean dispatch(int keyCode, KeyEvent event);
	}

	// 设置按键监听器
	public final void setKeyListener(GestureView.KeyListener listener)
	{
		keyListener = listener;
	}

	// 键盘事件
	public final boolean notifyKey(int keyCode, KeyEvent event)
	{
		if (keyListener != null)
			return keyListener.dispatch(keyCode, event);
		return false;
	}

}
