// Stand-in for UETool's me.ele.uetool.base.item.Item (UETool, not served): an entry of the attribute list.
package me.ele.uetool.base.item;

public abstract class Item {

    public abstract boolean isValid();
}
