/*
 * Full-screen transparent activity that hosts one overlay tool, chosen by the integer "extra_type"
 * intent extra, and pins an info board to the bottom of its container. It never outlives a single
 * showing: restoring from saved state or reaching onStop finishes it. Every destroy releases the
 * UETool instance.
 */
package me.ele.uetool;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import me.ele.uetool.base.DimenUtil;

public class TransparentActivity extends AppCompatActivity {

    /**
     * Root view from uet_activity_transparent; the chosen tool view and the board are stacked in
     * it in the order they are added.
     */
    private ViewGroup container;

    /**
     * Tool selector read from the intent; it is -1 when the extra is absent, which lands in the
     * default branch.
     */
    private int type;

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations drops the exit transition, so the overlay disappears at
        // once.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When recreated from saved state, the activity closes instead of rebuilding its tool
        // view.
        if (savedInstanceState != null) {
            finish();
        } else {
            WindowUtil.setStatusBarColor(getWindow(), 0);
            WindowUtil.enableFullscreen(getWindow());

            setContentView(R.layout.uet_activity_transparent);

            container = findViewById(R.id.container);

            // The board is created before the switch so that case 1's drag listener and case 2's
            // text can write to it. It is added last so it sits above the tool view.
            final BoardTextView boardText = new BoardTextView(this);
            type = getIntent().getIntExtra("extra_type", -1);

            switch (type) {
                case 1:
                    EditAttrLayout editLayout = new EditAttrLayout(this);
                    editLayout.setOnDragListener(new EditAttrLayout.OnDragListener() {
                        @Override
                        public void onDrag(String info) {
                            // Each drag hands a fresh info string that replaces the board text.
                            boardText.updateInfo(info);
                        }
                    });
                    container.addView(editLayout);
                    break;
                case 2:
                    GriddingLayout griddingLayout = new GriddingLayout(this);
                    container.addView(griddingLayout);

                    // The grid spacing is converted from pixels to dip for display, with the flag
                    // passed through to DimenUtil as given.
                    boardText.updateInfo("LINE_INTERVAL: " + DimenUtil.px2dip(GriddingLayout.LINE_INTERVAL, true));
                    break;
                case 3:
                    RelativePositionLayout positionLayout = new RelativePositionLayout(this);
                    container.addView(positionLayout);
                    break;
                // Unknown types, including the -1 default, show a toast and finish. finish does
                // not return early, so the board below is still added.
                default:
                    Toast.makeText(this, getString(R.string.uet_coming_soon), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            container.addView(boardText, layoutParams);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs on every destroy, including those triggered by onStop or by a restore.
        UETool.getInstance().release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing here means leaving the foreground closes the tool.
        finish();
    }
}
