/*
 * Progress view for video playback. The player calls calibrateAndMakeVisible once the duration is
 * known, then updateProgress with each new position, and each call repaints; reset rewinds the bar
 * to empty.
 */
package ir.talriza.core.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A thin bar at the bottom of the video player: the played part over a dim track, and for a
 * skippable video a mark where the skip button appears.
 */
public class VideoProgressBarWidget extends View {

    private final boolean skippable;
    private final Paint paint = new Paint();
    /**
     * Stays 0 until calibrated, which keeps onDraw from drawing or dividing by zero.
     */
    private int durationMs;
    /**
     * The view position in milliseconds; 0 when the video has none. Read by
     * {@link VideoViewProgressRunnable}.
     */
    int viewPositionMs;
    private int positionMs;

    public VideoProgressBarWidget(Context context, boolean skippable) {
        super(context);
        this.skippable = skippable;
    }

    public void calibrateAndMakeVisible(int durationMs, int viewPositionMs) {
        this.durationMs = durationMs;
        this.viewPositionMs = viewPositionMs;
        setVisibility(VISIBLE);
    }

    public void updateProgress(int positionMs) {
        this.positionMs = positionMs;
        invalidate();
    }

    public void reset() {
        positionMs = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (durationMs <= 0) {
            return;
        }
        final int width = getWidth(), height = getHeight();
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(Color.WHITE);
        // E.g. a width of 300 with position 2500 of 10000 ms fills 75 px; a position past the end
        // is clamped to the full width.
        canvas.drawRect(0, 0, (float) width * Math.min(positionMs, durationMs) / durationMs, height, paint);
        if (skippable && viewPositionMs > 0) {
            final float x = (float) width * Math.min(viewPositionMs, durationMs) / durationMs;
            paint.setColor(Color.YELLOW);
            // The mark is a square as wide as the bar is tall, ending at x: a width of 300, a view
            // position of 5000 of 10000 ms and a height of 6 cover 144 to 150.
            canvas.drawRect(x - height, 0, x, height, paint);
        }
    }
}
