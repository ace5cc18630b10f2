/*
 * Name and text pair that counts as valid only when the text is neither null nor empty, as
 * TextUtils.isEmpty checks both.
 */
package me.ele.uetool.base.item;

import android.text.TextUtils;

public class TextItem extends BaseItem {

    private String text;
    private boolean checked;

    public TextItem(String name, String text) {
        super(name);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(text);
    }
}
