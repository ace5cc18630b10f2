// Stand-in for UETool's me.ele.uetool.base.ViewNode (UETool, not served): one view of the inspected screen
// and its bounds on the screen.
package me.ele.uetool.base;

import android.graphics.Rect;
import android.view.View;

public class ViewNode {

    private final View view;
    private final Rect rect = new Rect();

    public ViewNode(View view) {
        this.view = view;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public View getView() {
        return view;
    }

    public Rect getRect() {
        return rect;
    }
}
