// Stand-in for UETool's me.ele.uetool.RelativePositionLayout (UETool, not served): taps select two views of the
// inspected screen; their bounds and the horizontal and vertical gaps between them (in dp) are drawn.
package me.ele.uetool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import me.ele.uetool.base.DimenUtil;
import me.ele.uetool.base.ViewNode;

public class RelativePositionLayout extends CollectViewsLayout {

    private final ViewNode[] selected = new ViewNode[2];
    private int next;

    public RelativePositionLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ViewNode node = getTargetNode(event.getRawX(), event.getRawY());
            if (node != null) {
                selected[next] = node;
                next = (next + 1) % 2;
                invalidate();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ViewNode node : selected) {
            if (node != null) {
                drawNode(canvas, node);
            }
        }
        if (selected[0] == null || selected[1] == null) {
            return;
        }
        Rect a = toLocal(selected[0].getRect());
        Rect b = toLocal(selected[1].getRect());
        Rect left = a.left <= b.left ? a : b, right = left == a ? b : a;
        if (left.right <= right.left) {
            int y = (Math.max(left.top, right.top) + Math.min(left.bottom, right.bottom)) / 2;
            canvas.drawLine(left.right, y, right.left, y, rectPaint);
            canvas.drawText(DimenUtil.px2dip(right.left - left.right, true), left.right, y, textPaint);
        }
        Rect top = a.top <= b.top ? a : b, bottom = top == a ? b : a;
        if (top.bottom <= bottom.top) {
            int x = (Math.max(top.left, bottom.left) + Math.min(top.right, bottom.right)) / 2;
            canvas.drawLine(x, top.bottom, x, bottom.top, rectPaint);
            canvas.drawText(DimenUtil.px2dip(bottom.top - top.bottom, true), x, (top.bottom + bottom.top) / 2f, textPaint);
        }
    }
}
