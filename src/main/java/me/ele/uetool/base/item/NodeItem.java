/*
 * Named item that also carries the view node it describes; other item types extend it.
 */
package me.ele.uetool.base.item;

import me.ele.uetool.base.ViewNode;

public class NodeItem extends BaseItem {

    private ViewNode node;

    public NodeItem(String name, ViewNode node) {
        super(name);
        this.node = node;
    }

    public ViewNode getNode() {
        return node;
    }
}
