// Stand-in for UETool's me.ele.uetool.base.item.BaseItem (UETool, not served): a named entry, valid when named.
package me.ele.uetool.base.item;

import android.text.TextUtils;

public class BaseItem extends Item {

    private final String name;

    public BaseItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(name);
    }
}
