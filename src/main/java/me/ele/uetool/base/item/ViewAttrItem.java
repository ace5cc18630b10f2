/*
 * Attribute item subtype with no extra state; it passes all four values to AttributeItem
 * unchanged.
 */
package me.ele.uetool.base.item;

import me.ele.uetool.base.ViewNode;

public class ViewAttrItem extends AttributeItem {

    public ViewAttrItem(String name, ViewNode node, int id, String value) {
        super(name, node, id, value);
    }
}
