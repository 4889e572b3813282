/*
 * Debounces clicks: onMultiClick runs only when more than one second has passed since the last
 * accepted click.
 */
package cn.brivovia.speech.view;

import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so one timestamp is shared by every listener instance.
     */
    public static long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // abs also covers a clock set backwards; e.g. 1000 ms later is dropped and 1001 ms is
        // accepted.
        if (Math.abs(currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View view);
}
