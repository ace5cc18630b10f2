// Stand-in for UETool's me.ele.uetool.GriddingLayout (UETool, not served): draws a grid every LINE_INTERVAL
// pixels over the inspected screen.
package me.ele.uetool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import me.ele.uetool.base.DimenUtil;

public class GriddingLayout extends View {

    public static final int LINE_INTERVAL = DimenUtil.dip2px(5);

    private final Paint paint = new Paint();

    public GriddingLayout(Context context) {
        super(context);
        paint.setColor(0x30000000);
        paint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int x = 0; x < getWidth(); x += LINE_INTERVAL) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (int y = 0; y < getHeight(); y += LINE_INTERVAL) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }
}
