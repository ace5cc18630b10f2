/*
 * Draws five star images in a horizontal row and changes them in two ways, both drawing through
 * showStars. A tap stops the loop, fills up to the tapped star and calls the listener if one is
 * set. A Runnable posted on the view's queue redraws every STEP_MS while playing is true.
 * setPlaying and onDetachedFromWindow both remove the queued step first, so at most one step waits
 * at a time.
 */
package minovex.daily.beatles.rate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import money.expense.budget.wallet.manager.track.finance.tracker.R;

/**
 * A row of five stars. A tap on star n fills stars 1..n and reports n. While playing, the stars
 * fill one after another in a loop until one is tapped.
 */
public class StarView extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private static final long STEP_MS = 200;

    private OnItemSelectedListener onItemSelectedListener;
    private boolean playing;
    /**
     * The last count the loop drew. A tap does not change it, so a later setPlaying(true) resumes
     * from the loop's own count.
     */
    private int litCount;

    /**
     * Counts from 0 to STAR_COUNT and wraps: starting at 0 the frames are 1, 2, 3, 4, 5, then 0
     * (all empty), then 1 again, one every 200 ms. It checks playing before drawing or re-posting,
     * so clearing the flag ends the loop even if a step was already queued.
     */
    private final Runnable playStep = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                litCount = (litCount + 1) % (STAR_COUNT + 1);
                showStars(litCount);
                postDelayed(this, STEP_MS);
            }
        }
    };

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 1; i <= STAR_COUNT; i++) {
            // starNum runs from 1 to 5 and is captured for each star, so each listener reports its
            // own position.
            final int starNum = i;
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.ic_rate_star_empty_big);
            star.setOnClickListener(v -> {
                setPlaying(false);
                showStars(starNum);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(starNum);
                }
            });
            // Zero width with weight 1 makes the five stars share the row's width equally.
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /**
     * Child i counts from 0, so count 3 fills children 0, 1 and 2; count 0 empties all and 5 fills
     * all.
     */
    private void showStars(int count) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < count
                    ? R.drawable.ic_rate_star_full_big
                    : R.drawable.ic_rate_star_empty_big);
        }
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        // Removing the step before posting keeps two calls of setPlaying(true) from leaving two
        // loops running at double speed.
        removeCallbacks(playStep);
        if (playing) {
            postDelayed(playStep, STEP_MS);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the queued step so no redraw runs after detach. playing is left as it was, so the
        // loop does not restart on its own.
        removeCallbacks(playStep);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int starNum);
    }
}
