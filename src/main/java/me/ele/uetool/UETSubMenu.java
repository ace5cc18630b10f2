/*
 * Vertical, centered menu cell that shows an icon above a title. A MenuItem value fills it and
 * also supplies the click handler. All constructors chain to the three-argument one, which
 * inflates the layout into this view before looking up the image and title children, so bind only
 * works after construction.
 */
package me.ele.uetool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.uetool.base.DimenUtil;

public class UETSubMenu extends LinearLayout {

    /**
     * The 5dp horizontal padding is converted to pixels once, when the view is built.
     */
    private final int padding = DimenUtil.dip2px(5.0F);

    private ImageView imageView;
    private TextView titleView;

    public UETSubMenu(Context context) {
        this(context, null);
    }

    public UETSubMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UETSubMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as root attaches the children directly, which is why the
        // findViewById calls below find them.
        inflate(context, R.layout.uet_sub_menu_layout, this);

        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        setPadding(padding, 0, padding, 0);
        // Moves the drawn cell down by 2dp without changing its layout bounds.
        setTranslationY(DimenUtil.dip2px(2.0F));

        imageView = findViewById(R.id.image);
        titleView = findViewById(R.id.title);
    }

    public void bind(MenuItem menuItem) {
        imageView.setImageResource(menuItem.getImageRes());
        titleView.setText(menuItem.getTitle());
        // The click handler covers the whole cell and is replaced on each bind.
        setOnClickListener(menuItem.getClickListener());
    }

    /**
     * Holder for one cell's title, drawable resource id and click listener, set only through the
     * constructor.
     */
    public static class MenuItem {

        private String title;
        private int imageRes;
        private OnClickListener clickListener;

        public MenuItem(String title, int imageRes, OnClickListener clickListener) {
            this.title = title;
            this.imageRes = imageRes;
            this.clickListener = clickListener;
        }

        public String getTitle() {
            return title;
        }

        public int getImageRes() {
            return imageRes;
        }

        public OnClickListener getClickListener() {
            return clickListener;
        }
    }
}
