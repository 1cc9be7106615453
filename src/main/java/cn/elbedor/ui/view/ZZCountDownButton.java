/*
 * Countdown button driven by a tick runnable posted on the view every 1000 ms. startCount saves
 * the current label only when no countdown is running, disables the button and shows the full
 * count. Each tick decrements the count and either shows the new value or calls stopCount.
 * stopCount restores the saved label and re-enables the button.
 */
package cn.elbedor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * <p>倒计时按钮（如发送验证码）：开始后不可点击，每秒显示剩余秒数"Ns"，
 * 结束或停止时恢复原来的文字并可再次点击。
 */
public class ZZCountDownButton extends Button {

    /** 倒计时秒数，默认60 */
    private int maxCount = 60;
    /** 剩余秒数，0表示没有在倒计时 */
    private int count;
    /** 倒计时前的文字 */
    private CharSequence originalText;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With maxCount 3, the button shows 3s, then 2s and 1s; the next tick reaches 0 and
            // stops, about 3 seconds after the start.
            count--;
            if (count <= 0) {
                stopCount();
            } else {
                setText(count + "s");
                postDelayed(this, 1000);
            }
        }
    };

    public ZZCountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies only from the next startCount call; a running countdown keeps its current count.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * <p>开始倒计时；正在倒计时时重新开始。
     */
    public void startCount() {
        // Removes any pending tick, so restarting does not leave two chains running.
        removeCallbacks(tick);
        // Saves the label only when idle, so a restart does not save a label like "45s" as the
        // original text.
        if (count <= 0) {
            originalText = getText();
        }
        count = maxCount;
        setEnabled(false);
        setText(count + "s");
        postDelayed(tick, 1000);
    }

    /**
     * <p>停止倒计时，恢复文字并可再次点击。
     */
    public void stopCount() {
        removeCallbacks(tick);
        count = 0;
        // originalText is null when stopCount runs before any start, so the label is left as it
        // is.
        if (originalText != null) {
            setText(originalText);
        }
        setEnabled(true);
    }
}
