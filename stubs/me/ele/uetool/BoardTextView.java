// Stand-in for UETool's me.ele.uetool.BoardTextView (UETool, not served): the info board along the bottom of
// the inspection screen.
package me.ele.uetool;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import me.ele.uetool.base.DimenUtil;

public class BoardTextView extends TextView {

    public BoardTextView(Context context) {
        super(context);
        int padding = DimenUtil.dip2px(6);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0x99000000);
        setTextColor(Color.WHITE);
        setTextSize(10);
        updateInfo("");
    }

    public void updateInfo(String info) {
        setText("UETool" + (info.length() > 0 ? "\n" + info : ""));
    }
}
