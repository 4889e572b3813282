/*
 * Draws volumeCount vertical bars centred in the view and animates them without animator objects.
 * handleVolume turns a volume into a target height and gives each bar a start time up to
 * maxDanceDelay ms ahead. barHeight interpolates towards the target from those fields at each
 * draw. onDraw keeps requesting frames while any bar is still moving, and for as long as the view
 * is at rest. Styled attributes override the dp-based defaults.
 */
package cn.brivovia.speech.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import cn.brivovia.speech.R;

import java.util.Random;

/**
 * A row of volume bars. While dancing, every bar moves to the height of the last volume, each
 * after a random delay; at rest, the middle bars rise and fall in turn. Heights are worked out
 * from the clock at each draw.
 */
public class SoundWaveView extends View {

    private final int volumeCount;
    private final int volumeIdleCount;
    private final int minVolume;
    private final int maxVolume;
    private final int danceDuration;
    private final int maxDanceDelay;
    private final int idleDuration;
    private final float maxIdleHeight;
    private final float minVolumeBarHeight;
    private final float maxVolumeBarHeight;
    private final float volumeBarMargin;
    private final float volumeBarHalfWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    // Per bar: the height its dance starts from, the height it moves to, and when it starts.
    private final float[] fromHeights;
    private final float[] toHeights;
    private final long[] danceStarts;
    private boolean dancing = false;

    public SoundWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SoundWaveView);
        volumeCount = a.getInt(R.styleable.SoundWaveView_volumeCount, 10);
        // Clamped so the idle group never has more bars than the row.
        volumeIdleCount = Math.min(volumeCount, a.getInt(R.styleable.SoundWaveView_volumeIdleCount, 3));
        minVolume = a.getInt(R.styleable.SoundWaveView_minVolume, 40);
        maxVolume = a.getInt(R.styleable.SoundWaveView_maxVolume, 100);
        danceDuration = a.getInt(R.styleable.SoundWaveView_danceDuration, 200);
        maxDanceDelay = a.getInt(R.styleable.SoundWaveView_maxDanceDelay, 100);
        idleDuration = a.getInt(R.styleable.SoundWaveView_idleDuration, 600);
        maxIdleHeight = a.getDimension(R.styleable.SoundWaveView_maxIdleHeight, 8 * dp);
        minVolumeBarHeight = a.getDimension(R.styleable.SoundWaveView_minVolumeBarHeight, 3 * dp);
        maxVolumeBarHeight = a.getDimension(R.styleable.SoundWaveView_maxVolumeBarHeight, 32 * dp);
        volumeBarMargin = a.getDimension(R.styleable.SoundWaveView_volumeBarMargin, 3 * dp);
        volumeBarHalfWidth = a.getDimension(R.styleable.SoundWaveView_volumeBarHalfWidth, 1.5f * dp);
        paint.setColor(a.getColor(R.styleable.SoundWaveView_volumeBarColor, 0xFF1E6FD9));
        a.recycle();
        // volumeCount is final, so these arrays always match the loops that index them.
        fromHeights = new float[volumeCount];
        toHeights = new float[volumeCount];
        danceStarts = new long[volumeCount];
    }

    /**
     * Maps the volume from [minVolume, maxVolume] to a bar height and starts the bars moving to it.
     */
    public void handleVolume(int volume) {
        // With the defaults (40 to 100, 3 dp to 32 dp), a volume of 70 gives level 0.5 and a
        // height of 3 + 0.5 × 29 = 17.5 dp.
        int clamped = Math.max(minVolume, Math.min(maxVolume, volume));
        // Math.max(1, …) avoids dividing by zero when minVolume equals maxVolume.
        float level = (clamped - minVolume) / (float) Math.max(1, maxVolume - minVolume);
        float height = minVolumeBarHeight + level * (maxVolumeBarHeight - minVolumeBarHeight);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < volumeCount; i++) {
            // Each bar starts from the height it shows now, mid-dance or idle, so a new volume
            // continues from there without a jump.
            fromHeights[i] = barHeight(i, now);
            toHeights[i] = height;
            // The delay ranges from 0 to maxDanceDelay inclusive, and nextInt throws if
            // maxDanceDelay is negative.
            danceStarts[i] = now + random.nextInt(maxDanceDelay + 1);
        }
        dancing = true;
        invalidate();
    }

    public void stopDance() {
        // The next draw switches straight to the rest pattern, with no transition.
        dancing = false;
        invalidate();
    }

    private float barHeight(int bar, long now) {
        if (dancing) {
            // Before its delayed start a bar holds fromHeight, and after danceDuration it holds
            // toHeight. Example: 100 ms into a 200 ms dance gives 0.5, the midpoint.
            float progress = Math.max(0f, Math.min(1f, (now - danceStarts[bar]) / (float) danceDuration));
            return fromHeights[bar] + (toHeights[bar] - fromHeights[bar]) * progress;
        }
        // With 10 bars and 3 idle bars, firstIdle is 3, so bars 3 to 5 move and the others stay at
        // the minimum height.
        int firstIdle = (volumeCount - volumeIdleCount) / 2;
        if (bar < firstIdle || bar >= firstIdle + volumeIdleCount || idleDuration <= 0) {
            return minVolumeBarHeight;
        }
        // Each idle bar runs a rise-and-fall of idleDuration, a little behind its left neighbour.
        long phase = (now + (long) (bar - firstIdle) * idleDuration / volumeIdleCount) % idleDuration;
        // Triangle wave: a phase of 0 gives 0 and idleDuration/2 gives 1, which is maxIdleHeight.
        // With 600 ms, a phase of 150 gives 0.5.
        float wave = 1f - Math.abs(2f * phase / idleDuration - 1f);
        return minVolumeBarHeight + (maxIdleHeight - minVolumeBarHeight) * wave;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        float barWidth = 2 * volumeBarHalfWidth;
        // The row's total width is the bar widths plus the margins between bars, and half the
        // space left over goes on each side.
        float left = (getWidth() - volumeCount * barWidth - (volumeCount - 1) * volumeBarMargin) / 2f;
        float centerY = getHeight() / 2f;
        // At rest the idle bars move without end, so frames are always requested.
        boolean moving = !dancing;
        for (int i = 0; i < volumeCount; i++) {
            float half = barHeight(i, now) / 2f;
            canvas.drawRect(left, centerY - half, left + barWidth, centerY + half, paint);
            left += barWidth + volumeBarMargin;
            // While dancing, frames continue until the last delayed start plus danceDuration has
            // passed.
            moving |= dancing && now < danceStarts[i] + danceDuration;
        }
        if (moving) {
            postInvalidateOnAnimation();
        }
    }
}
