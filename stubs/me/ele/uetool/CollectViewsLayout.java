// Stand-in for UETool's me.ele.uetool.CollectViewsLayout (UETool, not served): base of the inspection tools;
// collects the views of the inspected screen (UETool's target) and finds the one under a touch.
package me.ele.uetool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.ele.uetool.base.DimenUtil;
import me.ele.uetool.base.ViewNode;

public class CollectViewsLayout extends View {

    protected final List<ViewNode> nodes = new ArrayList<>();
    protected final Paint rectPaint = new Paint();
    protected final Paint textPaint = new Paint();
    private final int[] location = new int[2];

    public CollectViewsLayout(Context context) {
        super(context);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(DimenUtil.dip2px(1));
        rectPaint.setColor(0xFFFF4081);
        textPaint.setColor(0xFFFF4081);
        textPaint.setTextSize(DimenUtil.dip2px(10));
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        nodes.clear();
        Activity target = UETool.getInstance().getTargetActivity();
        if (target != null) {
            collect(target.getWindow().getDecorView());
        }
    }

    private void collect(View view) {
        if (view.getVisibility() != VISIBLE) {
            return;
        }
        nodes.add(new ViewNode(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i));
            }
        }
    }

    /** The innermost collected view under the screen point, or null. */
    protected ViewNode getTargetNode(float rawX, float rawY) {
        for (int i = nodes.size() - 1; i >= 0; i--) {
            if (nodes.get(i).getRect().contains((int) rawX, (int) rawY)) {
                return nodes.get(i);
            }
        }
        return null;
    }

    /** The screen rect in this view's coordinates. */
    protected Rect toLocal(Rect screenRect) {
        getLocationOnScreen(location);
        Rect rect = new Rect(screenRect);
        rect.offset(-location[0], -location[1]);
        return rect;
    }

    protected void drawNode(Canvas canvas, ViewNode node) {
        Rect rect = toLocal(node.getRect());
        canvas.drawRect(rect, rectPaint);
        canvas.drawText(DimenUtil.px2dip(rect.width(), true) + " x " + DimenUtil.px2dip(rect.height(), true),
                rect.left, rect.top - textPaint.descent(), textPaint);
    }
}
