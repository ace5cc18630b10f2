/*
 * Nameless node item holding one flag. Its isValid always returns true, so filters such as
 * ItemArrayList keep it.
 */
package me.ele.uetool.base.item;

import me.ele.uetool.base.ViewNode;

public class BooleanItem extends NodeItem {

    private boolean flag;

    public BooleanItem(ViewNode node, boolean flag) {
        super("", node);
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
