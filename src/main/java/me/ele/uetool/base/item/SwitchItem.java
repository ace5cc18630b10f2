/*
 * Named node item with an integer id and a mutable enabled flag. The three-argument constructor
 * leaves enabled at false, and setEnabled can change it later.
 */
package me.ele.uetool.base.item;

import me.ele.uetool.base.ViewNode;

public class SwitchItem extends NodeItem {

    private int id;
    private boolean enabled;

    public SwitchItem(String name, ViewNode node, int id) {
        super(name, node);
        this.id = id;
    }

    public SwitchItem(String name, ViewNode node, int id, boolean enabled) {
        super(name, node);
        this.id = id;
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getId() {
        return id;
    }
}
