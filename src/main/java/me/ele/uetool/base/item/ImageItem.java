/*
 * Named bitmap item that counts as valid only when a bitmap is present, so ItemArrayList drops one
 * built with a null bitmap.
 */
package me.ele.uetool.base.item;

import android.graphics.Bitmap;

public class ImageItem extends Item {

    private String name;
    private Bitmap bitmap;

    public ImageItem(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
    }

    public String getName() {
        return name;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public boolean isValid() {
        return bitmap != null;
    }
}
