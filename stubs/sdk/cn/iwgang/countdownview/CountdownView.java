// Stand-in for CountdownView (cn.iwgang:countdownview, not served by any registry): a text view
// that counts down for real with a CountDownTimer, shows the rest as HH:MM:SS, calls the interval
// listener every given interval and the end listener when it reaches zero.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A TextView here, where the library's CountdownView is a View that draws its own digits; the
 * library's own XML attributes (which fields to show, suffixes, sizes) are not read, and the text
 * is always HH:MM:SS.
 */
public class CountdownView extends TextView {

    private static final long TICK_MILLIS = 100;

    private CountDownTimer timer;
    private long remainTime;
    private OnCountdownEndListener endListener;
    private OnCountdownIntervalListener intervalListener;
    private long interval;
    private long lastIntervalRemain;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts counting down {@code millisecond} ms, replacing a running countdown. */
    public void start(long millisecond) {
        stop();
        if (millisecond <= 0) {
            updateShow(0);
            return;
        }
        lastIntervalRemain = millisecond;
        updateShow(millisecond);
        timer = new CountDownTimer(millisecond, TICK_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateShow(millisUntilFinished);
                if (intervalListener != null && interval > 0 && lastIntervalRemain - millisUntilFinished >= interval) {
                    lastIntervalRemain = millisUntilFinished;
                    intervalListener.onInterval(CountdownView.this, millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                updateShow(0);
                if (endListener != null) {
                    endListener.onEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    /** Stops the countdown where it is; the end listener is not called. */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public int getHour() {
        return (int) (remainTime / 3600000L);
    }

    public int getMinute() {
        return (int) (remainTime % 3600000L / 60000L);
    }

    public int getSecond() {
        return (int) (remainTime % 60000L / 1000L);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.endListener = listener;
    }

    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
        this.interval = interval;
        this.intervalListener = listener;
        this.lastIntervalRemain = remainTime;
    }

    public void removeIntervalListener() {
        this.intervalListener = null;
    }

    private void updateShow(long ms) {
        remainTime = ms;
        setText(String.format(Locale.ROOT, "%02d:%02d:%02d", getHour(), getMinute(), getSecond()));
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public interface OnCountdownIntervalListener {
        void onInterval(CountdownView cv, long remainTime);
    }
}
