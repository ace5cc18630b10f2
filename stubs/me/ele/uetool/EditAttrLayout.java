// Stand-in for UETool's me.ele.uetool.EditAttrLayout (UETool, not served): a tap selects the view under it on
// the inspected screen (its bounds and size are drawn); dragging moves the selected view and reports its offset.
package me.ele.uetool;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import me.ele.uetool.base.DimenUtil;
import me.ele.uetool.base.ViewNode;

public class EditAttrLayout extends CollectViewsLayout {

    public interface OnDragListener {
        void onDrag(String info);
    }

    private OnDragListener onDragListener;
    private ViewNode selected;
    private float lastX, lastY;

    public EditAttrLayout(Context context) {
        super(context);
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selected = getTargetNode(event.getRawX(), event.getRawY());
                lastX = event.getRawX();
                lastY = event.getRawY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selected != null) {
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;
                    selected.getView().setTranslationX(selected.getView().getTranslationX() + dx);
                    selected.getView().setTranslationY(selected.getView().getTranslationY() + dy);
                    selected.getRect().offset((int) dx, (int) dy);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    if (onDragListener != null) {
                        onDragListener.onDrag("offset x: " + DimenUtil.px2dip(selected.getView().getTranslationX(), true)
                                + "  y: " + DimenUtil.px2dip(selected.getView().getTranslationY(), true));
                    }
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected != null) {
            drawNode(canvas, selected);
        }
    }
}
