/*
 * Node item that pairs a display name and view node with an integer id and a string value, both
 * returned unchanged by getters.
 */
package me.ele.uetool.base.item;

import me.ele.uetool.base.ViewNode;

public class AttributeItem extends NodeItem {

    private int id;
    private String value;

    public AttributeItem(String name, ViewNode node, int id, String value) {
        super(name, node);
        this.id = id;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public int getId() {
        return id;
    }
}
