/*
 * One page of pulled items with the USN it reaches; isLast holds when that equals endUsn, e.g. 20
 * and 20.
 */
package com.dalriren.sync.core.remote;

import java.util.List;

public class PullResult<D> extends RemoteResult {
    private long endUsn;
    private List<D> items;

    public PullResult(List<D> items, long usn, long endUsn) {
        super(usn);
        this.items = items;
        this.endUsn = endUsn;
    }

    public boolean isLast() {
        return endUsn == this.getUsn();
    }

    public List<D> getItems() {
        return items;
    }
}
