/*
 * Repeating timer on the main thread. schedule() cancels any pending tick, stores the period and
 * posts the first tick. Each tick calls the listener and posts itself again while the period stays
 * above zero.
 */
package app.ui.widget;

import android.os.Handler;
import android.os.Looper;

// 定时器：在主线程上每隔一段时间触发一次
public class TimerWrapper {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int period;
    private TickListener tickListener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The listener runs before the period check, so calling schedule(0) inside it ends the
            // timer and nothing is posted again.
            tickListener.dispatch();
            if (period > 0)
                handler.postDelayed(this, period);
        }
    };

    public final void setTickListener(TickListener listener) {
        tickListener = listener;
    }

    // 每 ms 毫秒触发一次；0 停止
    public final void schedule(int ms) {
        handler.removeCallbacks(tick);
        period = ms;
        if (ms > 0)
            handler.postDelayed(tick, ms);
    }

    public interface TickListener {
        void dispatch();
    }
}
