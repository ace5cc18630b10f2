/*
 * One change as exchanged with the remote: a remote key, change flags and the record.
 */
package com.dalriren.sync.model;

public class SyncItem<Target extends SyncRecord> {
    public String remoteKey = "";

    public boolean updated = true;

    public boolean deleted = false;

    public Target record;

    public boolean active = true;
}
